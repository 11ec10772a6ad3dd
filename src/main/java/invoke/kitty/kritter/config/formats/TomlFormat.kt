/*
 * Connects tomlkt to the ConfigFormat contract. read and write stream a ConfigSerializer through a
 * Toml instance that tomlCache derives from the owner's serializers module. addElementMetadata
 * turns element types and format annotations into tomlkt annotations that shape the written TOML.
 * The constructor options decide which objects and collections are written inline, how list arrays
 * wrap, and whether comments are emitted.
 */
package invoke.kitty.kritter.config.formats

import net.peanuuutz.tomlkt.Toml
import net.peanuuutz.tomlkt.TomlBlockArray
import net.peanuuutz.tomlkt.TomlComment
import net.peanuuutz.tomlkt.TomlInline
import net.peanuuutz.tomlkt.TomlInteger
import net.peanuuutz.tomlkt.TomlMultilineString
import net.peanuuutz.tomlkt.decodeFromNativeReader
import net.peanuuutz.tomlkt.encodeToNativeWriter

import invoke.kitty.kritter.config.api.CollectionKind
import invoke.kitty.kritter.config.api.ConfigElement
import invoke.kitty.kritter.config.api.ElementType
import invoke.kitty.kritter.config.api.IntegerBase
import invoke.kitty.kritter.config.api.IntegerGroup
import invoke.kitty.kritter.config.api.MultilineString
import invoke.kitty.kritter.config.serialization.AnnotationAppender
import invoke.kitty.kritter.config.serialization.ConfigFormat
import invoke.kitty.kritter.config.serialization.ConfigSerializer
import invoke.kitty.kritter.config.serialization.SingleCacheBySerializersModule

import java.io.InputStream
import java.io.OutputStream

@RequiresTomlKt
open class TomlFormat(
    val enableComments: Boolean = true,
    /**
     * Maximum number of elements in embedded stores that will be serialized as in-line (rather than multi-line) TOML tables.
     *
     * A value of zero effectively disables in-line tables; a value of -1 enables them regardless of store size.
     *
     * **Default:** `5`
     */
    val inlineObjectsSize: Int = 5,
    val inlineCollections: InlineCollections = InlineCollections.MAPS,
    /**
     * Maximum number of block-style array items to put on each line.
     *
     * A value of zero disables the use of block-style arrays.
     *
     * **Default:** `1`
     */
    val blockArrayItemsPerLine: Int = 1,
    override val fileExtension: String = "toml",
    private val toml: Toml = Toml(from = Toml.Default) { ignoreUnknownKeys = true },
) : ConfigFormat {
    // The lambda copies the base toml settings, such as ignoreUnknownKeys, and swaps only the
    // serializers module, so every owner gets the same format behaviour.
    private val tomlCache = SingleCacheBySerializersModule(toml) { module ->
        Toml(from = toml) { serializersModule = module }
    }

    final override fun read(deserializer: ConfigSerializer, stream: InputStream) {
        // Kotlin's reader() decodes as UTF-8. The decoded return value is discarded, so reading
        // has effect only through the serializer's own deserialize logic.
        tomlCache(deserializer.owner.serializersModule).decodeFromNativeReader(deserializer, stream.reader().buffered())
    }

    final override fun write(serializer: ConfigSerializer, stream: OutputStream) {
        // Unit is passed as the value, so the serializer alone decides what gets written.
        tomlCache(serializer.owner.serializersModule).encodeToNativeWriter(serializer, Unit, stream.writer().buffered())
    }

    override fun AnnotationAppender.addElementMetadata(element: ConfigElement, formatMetadata: List<Annotation>) {
        element.type.let { type ->
            when {
                // The when takes its first matching branch, so a list that is inlined never also
                // gets TomlBlockArray. With the default of 5, an object with 5 elements is inlined
                // and one with 6 is not. A value of 0 inlines only objects with no elements.
                type is ElementType.OBJECT && (inlineObjectsSize == -1 || type.descriptor.elementsCount <= inlineObjectsSize) ||
                        type is ElementType.COLLECTION && (inlineCollections.let {
                            it == InlineCollections.ALL ||
                                    it == InlineCollections.MAPS && type.kind == CollectionKind.MAP ||
                                    it == InlineCollections.LISTS && type.kind == CollectionKind.LIST
                        }) -> +TomlInline.Instance
                // This branch only sees lists that were not inlined. With the defaults (MAPS, 1),
                // every list becomes a block array with one item per line.
                blockArrayItemsPerLine > 0 && type is ElementType.COLLECTION && type.kind == CollectionKind.LIST -> +TomlBlockArray(itemsPerLine = blockArrayItemsPerLine)
                else -> {}
            }
        }

        // Accumulates base and group across annotations, so IntegerBase and IntegerGroup merge
        // into one TomlInteger in either order. A later annotation of the same kind overrides an
        // earlier one.
        var integer: TomlInteger? = null
        formatMetadata.forEach {
            when (it) {
                is IntegerBase -> {
                    integer = TomlInteger(
                        base = when (it.value) {
                            IntegerBase.BINARY -> TomlInteger.Base.Bin
                            IntegerBase.OCTAL -> TomlInteger.Base.Oct
                            IntegerBase.DECIMAL -> TomlInteger.Base.Dec
                            IntegerBase.HEXADECIMAL -> TomlInteger.Base.Hex
                            else -> TomlInteger.Base.Dec
                        },
                        group = integer?.group ?: 0,
                    )
                }

                is IntegerGroup -> {
                    // Keeps a base already set, or falls back to decimal. For example,
                    // IntegerGroup(4) followed by IntegerBase(HEXADECIMAL) yields Hex with group
                    // 4.
                    integer = TomlInteger(
                        base = integer?.base ?: TomlInteger.Base.Dec,
                        group = it.value,
                    )
                }

                is MultilineString -> {
                    +TomlMultilineString.Instance
                }
            }
        }

        // Added once after the loop, so at most one TomlInteger is attached.
        integer?.let { +it }

        element.comment?.let {
            // When comments are disabled, an element's comment is dropped silently.
            if (enableComments) {
                +TomlComment(text = it)
            }
        }
    }

    // NONE matches no case in the inline check, so no collection is inlined.
    enum class InlineCollections {
        ALL,
        LISTS,
        MAPS,
        NONE,
    }

    // The companion extends TomlFormat, so TomlFormat can be used directly as a format with all
    // default options.
    companion object Default : TomlFormat()
}
