/*
 * Defines an opt-in marker; using marked code without opting in fails compilation.
 */
package invoke.kitty.kritter

import kotlin.RequiresOptIn

@RequiresOptIn(
    "Internal declaration made public purely for technical reasons",
    level = RequiresOptIn.Level.ERROR
)
@Retention(AnnotationRetention.RUNTIME)
annotation class KritterInternal()
