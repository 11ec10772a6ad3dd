/*
 * Declares a member-less marker annotation, which is itself tagged `KritterInternal`.
 */
package invoke.kitty.kritter.utils

import invoke.kitty.kritter.KritterInternal

@KritterInternal
annotation class KtIndySafeInline
