/*
 * Reads and writes a config as YAML through yamlkt. Each read or write takes a Yaml instance for
 * the owner's serializers module from a cache that derives it from the base `yaml` configuration.
 * Reading loads the whole stream as text before decoding. Writing encodes to a string and flushes
 * it through a buffered writer. Element comments become yamlkt `Comment` annotations when enabled.
 */
package invoke.kitty.kritter.config.formats

import invoke.kitty.kritter.config.api.ConfigElement
import invoke.kitty.kritter.config.serialization.AnnotationAppender
import invoke.kitty.kritter.config.serialization.ConfigFormat
import invoke.kitty.kritter.config.serialization.ConfigSerializer
import invoke.kitty.kritter.config.serialization.SingleCacheBySerializersModule

import java.io.BufferedReader
import java.io.InputStream
import java.io.OutputStream

import net.mamoe.yamlkt.Comment
import net.mamoe.yamlkt.Yaml
import net.mamoe.yamlkt.YamlBuilder

/**
 * A configuration format which uses standard YAML.
 * @param enableComments False to disable support for commenting [ConfigElement]s.
 * @param fileExtension The file type of the output configuration file.
 */
@RequiresYamlKt
public open class YamlFormat(
  public val enableComments: Boolean = true,
  public override val fileExtension: String = "yml",
  private val yaml: Yaml = Yaml {
    /**
     * Default settings: default values are encoded, maps are written in flow style, classes in
     * block style, and list style is chosen automatically.
     */
    nonStrictNumber = true
    encodeDefaultValues = true
    mapSerialization = YamlBuilder.MapSerialization.FLOW_MAP
    listSerialization = YamlBuilder.ListSerialization.AUTO
    classSerialization = YamlBuilder.MapSerialization.BLOCK_MAP
  },
) : ConfigFormat {
  // The factory copies every setting of `yaml` and replaces only `serializersModule`, so the
  // derived instances share the configuration above.
  private val yamlCache = SingleCacheBySerializersModule(yaml) { module ->
    Yaml(yaml) { serializersModule = module }
  }

  public final override fun read(deserializer: ConfigSerializer, stream: InputStream) {
    // `use` closes the reader, which also closes the input stream, once the full text has been
    // read.
    yamlCache(deserializer.owner.serializersModule).decodeFromString(
      deserializer,
      stream.bufferedReader().use(BufferedReader::readText),
    )
  }

  public final override fun write(serializer: ConfigSerializer, stream: OutputStream) {
    // The writer is flushed but never closed, so the caller's output stream stays open.
    stream.bufferedWriter().run bufferedWriter@{
      write(yamlCache(serializer.owner.serializersModule).encodeToString(serializer, Unit))
      flush()
    }
  }

  public override fun AnnotationAppender.addElementMetadata(
    element: ConfigElement,
    formatMetadata: List<Annotation>,
  ) {
    // `formatMetadata` is ignored here; a comment is added only when comments are enabled and the
    // element has a non-null comment.
    if (enableComments && element.comment != null) +Comment(element.comment!!)
  }

  // The companion is itself a YamlFormat with every default, so `YamlFormat` can be passed
  // wherever a format is expected.
  public companion object Default : YamlFormat()
}
