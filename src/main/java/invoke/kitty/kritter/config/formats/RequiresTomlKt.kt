/*
 * Opt-in marker, an error by default, for code that needs the tomlkt library, which the using mod
 * must bundle itself.
 */
package invoke.kitty.kritter.config.formats

@RequiresOptIn(
  message = "tomlkt is not included in kritter, in order to use this format you will have to jar-in-jar net.peanuuutz.tomlkt:tomlkt >=0.4.0 in your mod",
)
@Retention(AnnotationRetention.RUNTIME)
public annotation class RequiresTomlKt
