/*
 * Type-use annotation recorded in class files but not visible through runtime reflection.
 */
package invoke.kitty.kritter.utils

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

@Target(AnnotationTarget.TYPE)
@Retention(AnnotationRetention.BINARY)
annotation class SafeClientCode
