/*
 * Opt-in marker, an error by default, for code that needs the yamlkt library, which the using mod
 * must bundle itself.
 */
package invoke.kitty.kritter.config.formats

@RequiresOptIn(
  message = "yamlkt is not included in kritter, in order to use this format you will have to jar-in-jar net.mamoe.yamlkt:yamlkt >=0.13.0 in your mod",
)
@Retention(AnnotationRetention.RUNTIME)
public annotation class RequiresYamlKt
