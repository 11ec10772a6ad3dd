/*
 * Turns kotlinx.serialization encoding calls into values built through a DynamicOps. The abstract
 * base converts each primitive with dynamicOps and passes it to encode. Each nested serializable
 * value is run through a fresh DynamicEncoder, and its DataResult goes to encodeResult. The four
 * subclasses decide where those values land: in a record keyed by element name, in a map built
 * from alternating keys and values, in a list, or nowhere for objects. endStructure builds the
 * result and hands it to onCompleted, except in a RecordEncoder created with buildOnEnd false.
 */
package invoke.kitty.kritter.serialization.dynamic

import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.ListBuilder
import com.mojang.serialization.RecordBuilder

import invoke.kitty.kritter.utils.dfu.throwOnFailure

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

@OptIn(ExperimentalSerializationApi::class)
abstract class DynamicCompositeEncoder<T>(
    override val serializersModule: SerializersModule,
    protected val onCompleted: (DataResult<T>) -> Unit,
) : AbstractEncoder() {

    /**
     * Every subclass except ObjectEncoder reads this from its builder, so the values it creates
     * match the ops the builder combines them with.
     */
    protected abstract val dynamicOps: DynamicOps<T>

    /**
     * AbstractEncoder's encodeXxxElement methods call this before writing a value and skip the
     * value when it returns false.
     */
    abstract override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean

    abstract override fun endStructure(descriptor: SerialDescriptor)

    abstract fun encode(element: T)

    abstract fun encodeResult(result: DataResult<T>)

    override fun encodeBoolean(value: Boolean) {
        encode(dynamicOps.createBoolean(value))
    }

    override fun encodeByte(value: Byte) {
        encode(dynamicOps.createByte(value))
    }

    override fun encodeChar(value: Char) {
        encode(dynamicOps.createString(value.toString()))
    }

    override fun encodeDouble(value: Double) {
        encode(dynamicOps.createDouble(value))
    }

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
        encode(dynamicOps.createString(enumDescriptor.getElementName(index)))
    }

    override fun encodeFloat(value: Float) {
        encode(dynamicOps.createFloat(value))
    }

    /**
     * Inline value classes write their underlying value straight into the current slot of the same
     * builder.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    override fun encodeInt(value: Int) {
        encode(dynamicOps.createInt(value))
    }

    override fun encodeLong(value: Long) {
        encode(dynamicOps.createLong(value))
    }

    /**
     * Null becomes the ops' empty value, so a null field is still added as an entry rather than
     * left out.
     */
    override fun encodeNull() {
        encode(dynamicOps.empty())
    }

    override fun encodeShort(value: Short) {
        encode(dynamicOps.createShort(value))
    }

    override fun encodeString(value: String) {
        encode(dynamicOps.createString(value))
    }

    /**
     * Every structured value goes through here, because beginStructure and beginCollection on this
     * encoder always throw.
     */
    override fun <S> encodeSerializableValue(serializer: SerializationStrategy<S>, value: S) {
        DynamicEncoder(
            dynamicOps,
            serializersModule
        ).let { encoder ->
            serializer.serialize(encoder, value)
            // The nested encoder's result is read only after serialize returns. It is then passed
            // on as a DataResult, so a failure inside it travels into the builder instead of being
            // thrown here.
            encodeResult(encoder.result)
        }
    }

    override fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder {
        throw SerializationException("Should not begin collection on this encoder")
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder {
        throw SerializationException("Should not begin structure on this encoder")
    }

    class RecordEncoder<T>(
        module: SerializersModule,
        private val mapBuilder: RecordBuilder<T>,
        onCompleted: (DataResult<T>) -> Unit,
        private val buildOnEnd: Boolean = true
    ) : DynamicCompositeEncoder<T>(module, onCompleted) {

        /**
         * encodeElement sets this before each value. lateinit makes a value written without that
         * call throw instead of landing under a stale name.
         */
        private lateinit var currentName: String

        override val dynamicOps: DynamicOps<T>
            get() = mapBuilder.ops()

        override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean {
            currentName = descriptor.getElementName(index)
            return true
        }

        override fun endStructure(descriptor: SerialDescriptor) {
            // A MapCodec's prefix builder is built by its caller
            if (!buildOnEnd) return
            // The ops' empty value is the prefix that the collected fields are merged into.
            val result = mapBuilder.build(dynamicOps.empty())
            onCompleted(result)
        }

        override fun encode(element: T) {
            mapBuilder.add(currentName, element)
        }

        override fun encodeResult(result: DataResult<T>) {
            mapBuilder.add(currentName, result)
        }
    }

    class MapEncoder<T>(
        module: SerializersModule,
        private val mapBuilder: RecordBuilder<T>,
        onCompleted: (DataResult<T>) -> Unit
    ) : DynamicCompositeEncoder<T>(module, onCompleted) {

        // Elements alternate: a key is held here until its value arrives
        private var currentKey: T? = null

        override val dynamicOps: DynamicOps<T>
            get() = mapBuilder.ops()

        /**
         * Every key and every value counts as a separate element, so the position in the sequence
         * separates keys from values.
         */
        override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean = true

        /**
         * For the map {"a": 1}, encode("a") stores the key, then encode(1) adds ("a", 1) and
         * clears the key for the next pair.
         */
        override fun encode(element: T) {
            if (currentKey == null)
                currentKey = element
            else {
                mapBuilder.add(currentKey, element)
                currentKey = null
            }
        }

        override fun encodeResult(result: DataResult<T>) {
            if (currentKey == null)
                // A key must be a concrete value for add. It is unwrapped with throwOnFailure, and
                // a failed key becomes a SerializationException carrying its error message.
                currentKey = result.throwOnFailure { SerializationException(it) }
            else {
                mapBuilder.add(currentKey, result)
                currentKey = null
            }
        }

        override fun endStructure(descriptor: SerialDescriptor) {
            // The map's result is always built here, since this encoder has no buildOnEnd switch.
            val result = mapBuilder.build(dynamicOps.empty())
            onCompleted(result)
        }
    }

    class ListEncoder<T>(
        serializersModule: SerializersModule,
        private val listBuilder: ListBuilder<T>,
        onCompleted: (DataResult<T>) -> Unit
    ) : DynamicCompositeEncoder<T>(serializersModule, onCompleted) {

        override val dynamicOps: DynamicOps<T>
            get() = listBuilder.ops()

        /**
         * Elements are appended in the order they arrive, and no index is kept.
         */
        override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean = true

        override fun endStructure(descriptor: SerialDescriptor) {
            val result = listBuilder.build(dynamicOps.empty())
            onCompleted(result)
        }

        override fun encode(element: T) {
            listBuilder.add(element)
        }

        override fun encodeResult(result: DataResult<T>) {
            listBuilder.add(result)
        }
    }

    class ObjectEncoder<T>(
        serializersModule: SerializersModule,
        override val dynamicOps: DynamicOps<T>,
        onCompleted: (DataResult<T>) -> Unit
    ) : DynamicCompositeEncoder<T>(serializersModule, onCompleted) {

        /**
         * Returning false makes AbstractEncoder skip any element value, so an object never reaches
         * encode or encodeResult through the element calls.
         */
        override fun encodeElement(descriptor: SerialDescriptor, index: Int): Boolean = false

        override fun endStructure(descriptor: SerialDescriptor) {
            // An object always encodes as an empty map and never fails.
            val result = DataResult.success(dynamicOps.emptyMap())
            onCompleted(result)
        }

        override fun encode(element: T) {
            throw SerializationException("Cannot serialize an element of an object")
        }

        override fun encodeResult(result: DataResult<T>) {
            throw SerializationException("Cannot serialize an element of an object")
        }
    }
}
