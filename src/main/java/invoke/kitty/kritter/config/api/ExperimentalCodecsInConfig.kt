/*
 * Opt-in marker whose unapproved uses raise compiler warnings rather than errors; it is kept at
 * runtime.
 */
package invoke.kitty.kritter.config.api

@RequiresOptIn(message = "Codecs in config fields are experimental", level = RequiresOptIn.Level.WARNING)
@Retention(AnnotationRetention.RUNTIME)
public annotation class ExperimentalCodecsInConfig
