package invoke.kitty.kritter.config.formats

import invoke.kitty.json5k.Hexadecimal
import invoke.kitty.json5k.Json5
import invoke.kitty.json5k.Json5Element
import invoke.kitty.json5k.SerialComment
import invoke.kitty.json5k.decodeFromJson5Element
import invoke.kitty.json5k.decodeFromStream
import invoke.kitty.json5k.encodeToStream
import invoke.kitty.kritter.config.api.ConfigElement
import invoke.kitty.kritter.config.api.ElementType
import invoke.kitty.kritter.config.api.IntegerBase
import invoke.kitty.kritter.config.serialization.AnnotationAppender
import invoke.kitty.kritter.config.serialization.ConfigFormat
import invoke.kitty.kritter.config.serialization.ConfigSerializer
import invoke.kitty.kritter.config.serialization.SingleCacheBySerializersModule
import invoke.kitty.kritter.config.serialization.serializer
import kotlinx.serialization.modules.SerializersModule
import java.io.InputStream
import java.io.OutputStream

/**
 * A JSON5 format for configs.
 *
 * @param enableComments if true, element comments will appear in the output
 * @param uppercaseHexNumbers makes hex numbers use uppercase digits ("0xAA" vs "0xaa")
 * @param minHexNumberLength add padding 0s if hex numbers' length is less than this value. set to 0 to disable
 * @param fileExtension by default, "json5"
 * @param json5 file indentation, and whether defaults get encoded
 */
public open class Json5Format(
  public val enableComments: Boolean = true,
  public val uppercaseHexNumbers: Boolean = false,
  public val minHexNumberLength: Int = 0,
  override val fileExtension: String = "json5",
  public val json5: Json5 = Json5 {
    prettyPrint = true
    encodeDefaults = true
  }
) : ConfigFormat {
  // Derives a Json5 instance with the owner's serializers module, based on the configured one
  private val json5Cache = SingleCacheBySerializersModule(json5) {
    Json5 {
      copyFrom(this@Json5Format.json5)
      serializersModule = it
    }
  }

  override val includedSerializersModule: SerializersModule
    get() = json5.serializersModule

  final override fun read(deserializer: ConfigSerializer, stream: InputStream) {
    val json5 = json5Cache(deserializer.owner.serializersModule)
    val element = json5.decodeFromStream<Json5Element>(stream)
    json5.decodeFromJson5Element(deserializer, element)
  }

  final override fun write(serializer: ConfigSerializer, stream: OutputStream) {
    val json5 = json5Cache(serializer.owner.serializersModule)
    json5.encodeToStream(serializer, Unit, stream)
  }

  final override fun <T> toString(type: ElementType<T>, value: T): String = json5.encodeToString(serializer = type.serializer(), value = value)

  override fun AnnotationAppender.addElementMetadata(element: ConfigElement, formatMetadata: List<Annotation>) {
    if (formatMetadata.any { it is IntegerBase && it.value == IntegerBase.HEXADECIMAL }) {
      @Suppress("DEPRECATION") +Hexadecimal(upperCase = uppercaseHexNumbers, removeLeadingZeros = true, minLength = minHexNumberLength.coerceAtLeast(1))
    }

    if (enableComments) element.comment?.let {
      +@Suppress("NEW_INFERENCE_NO_INFORMATION_FOR_PARAMETER") SerialComment(it)
    }
  }

  public companion object Default : Json5Format()
}
