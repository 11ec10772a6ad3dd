package invoke.kitty.kritter.config.formats

@RequiresOptIn(
  message = "tomlkt is not included in kritter, in order to use this format you will have to jar-in-jar dev.eav.tomlkt:tomlkt >=0.6.0 in your mod",
)
@Retention(AnnotationRetention.RUNTIME)
public annotation class RequiresTomlKt
