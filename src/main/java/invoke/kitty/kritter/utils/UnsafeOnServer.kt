/*
 * Opt-in marker for declarations; callers who don't opt in get a compiler warning.
 */
package invoke.kitty.kritter.utils

@Retention(AnnotationRetention.BINARY)
@RequiresOptIn(
	message = "This declaration is unsafe to use on a dedicated server",
	level = RequiresOptIn.Level.WARNING
)
annotation class UnsafeOnServer
