/*
 * Turns a value written through kotlinx.serialization into a single value of the format described
 * by `ops`, ending in `result`. Primitives are built directly with `ops` and stored as a
 * successful result. Structures are handed to a composite encoder with a builder and a callback
 * that later writes that encoder's own `DataResult` into `result`. Each encode call replaces any
 * earlier result.
 */
package invoke.kitty.kritter.serialization.dynamic

import com.mojang.serialization.DataResult
import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import invoke.kitty.kritter.serialization.DynamicCapableEncoder
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

class DynamicEncoder<T>(
    val ops: DynamicOps<T>,
    override val serializersModule: SerializersModule
) : DynamicCapableEncoder {

    /**
     * Exposes the same ops with a star-projected type for callers that only know the
     * `DynamicCapableEncoder` side.
     */
    override val nativeOps: DynamicOps<*> get() = ops

    // Write-only: assigning stores the value as a successful result.
    private var element: T
        get() = error("Not gettable")
        set(value) {
            result = DataResult.success(value)
        }
    /**
     * Reading this before any encode call throws, because it is `lateinit`; structures set it only
     * when their composite encoder calls back.
     */
    internal lateinit var result: DataResult<T>

    override fun encodeDynamic(t: Dynamic<*>) {
        // Re-expresses the dynamic in this encoder's format and stores its bare value.
        element = t.convert(ops).value
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder =
        when (descriptor.kind) {
            // Classes and polymorphic values both start from an empty map builder.
            StructureKind.CLASS, is PolymorphicKind ->
                DynamicCompositeEncoder.RecordEncoder(
                    serializersModule, ops.mapBuilder(), ::result::set
                )
            StructureKind.MAP ->
                DynamicCompositeEncoder.MapEncoder(
                    serializersModule, ops.mapBuilder(), ::result::set
                )
            StructureKind.LIST ->
                DynamicCompositeEncoder.ListEncoder(
                    serializersModule, ops.listBuilder(), ::result::set
                )
            // Objects get the ops themselves rather than a builder.
            StructureKind.OBJECT ->
                DynamicCompositeEncoder.ObjectEncoder(
                    serializersModule, ops, ::result::set
                )
            else ->
                throw SerializationException("Unsupported serial kind")
        }

    override fun encodeBoolean(value: Boolean) {
        element = ops.createBoolean(value)
    }

    override fun encodeByte(value: Byte) {
        element = ops.createByte(value)
    }

    override fun encodeChar(value: Char) {
        // A char is stored as a one-character string.
        element = ops.createString(value.toString())
    }

    override fun encodeDouble(value: Double) {
        element = ops.createDouble(value)
    }

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {
        // Stores the constant's serial name, not its index; for example, index 1 of `[A, B]`
        // becomes "B".
        element = ops.createString(enumDescriptor.getElementName(index))
    }

    override fun encodeFloat(value: Float) {
        element = ops.createFloat(value)
    }

    /**
     * Returning this means an inline class stores its underlying value directly.
     */
    override fun encodeInline(descriptor: SerialDescriptor): Encoder = this

    override fun encodeInt(value: Int) {
        element = ops.createInt(value)
    }

    override fun encodeLong(value: Long) {
        element = ops.createLong(value)
    }

    @ExperimentalSerializationApi
    override fun encodeNull() {
        element = ops.empty()
    }

    override fun encodeShort(value: Short) {
        element = ops.createShort(value)
    }

    override fun encodeString(value: String) {
        element = ops.createString(value)
    }
}
