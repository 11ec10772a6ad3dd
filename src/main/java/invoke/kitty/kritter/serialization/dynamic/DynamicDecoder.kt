/*
 * Decodes kotlinx.serialization values from any DFU DynamicOps representation by keeping a stack
 * of decoding states. Each primitive decode pops a single-value state, while beginStructure pops a
 * value and pushes a state for the structure it represents. decodeElementIndex advances that
 * structure state and pushes the next element as a single value, and endStructure pops the
 * structure state again. Callers must therefore follow every positive element index with exactly
 * one decode of that element. Failed DataResults surface as DynamicDecodingException.
 */
package invoke.kitty.kritter.serialization.dynamic

import com.mojang.serialization.DataResult
import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.MapLike

import invoke.kitty.kritter.serialization.DynamicCapableDecoder
import invoke.kitty.kritter.utils.dfu.throwOnFailure

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.encoding.AbstractDecoder
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.modules.SerializersModule

import kotlin.streams.asSequence

/**
 * A [Decoder] that delegates to a [DynamicOps] instance
 *
 * @property serializersModule The serializers module
 * @property ops The dynamic ops
 */
internal class DynamicDecoder<T> private constructor(
    override val serializersModule: SerializersModule,
    private val ops: DynamicOps<T>,
) : AbstractDecoder(), DynamicCapableDecoder {

    /**
     * The top entry is the state the next call acts on; each public constructor seeds exactly one
     * entry.
     */
    private val stack: ArrayDeque<State<T>> = ArrayDeque()

    constructor(input: T, ops: DynamicOps<T>, serializersModule: SerializersModule) : this(serializersModule, ops) {
        stack.add(State.Decode(input))
    }

    constructor(input: MapLike<T>, ops: DynamicOps<T>, serializersModule: SerializersModule) : this(serializersModule, ops) {
        // Keys are turned into strings eagerly, so a non-string key throws here rather than during
        // decoding.
        stack.add(State.DecodeMap(input.entries().map { ops.getStringValue(it.first).orThrow() to it.second }.iterator()))
    }

    constructor(input: Sequence<T>, ops: DynamicOps<T>, serializersModule: SerializersModule) : this(serializersModule, ops) {
        // withIndex numbers elements from 0, and those numbers are what decodeElementIndex later
        // returns.
        stack.add(State.DecodeStream(input.withIndex().iterator()))
    }

    /**
     * Removes the top state, which must be a single pending value; a structure state or a null
     * value throws.
     */
    private fun getPop(): T = when (val last = stack.removeLast()) {
        is State.Decode -> last.value ?: throw DynamicDecodingException("meow")
        else -> throw DynamicDecodingException("meow")
    }

    override fun decodeDynamic(): Dynamic<*> = Dynamic(ops, getPop())

    override fun decodeBoolean(): Boolean = ops.getBooleanValue(getPop()).orThrow()

    override fun decodeByte(): Byte = ops.getNumberValue(getPop()).orThrow().toByte()

    override fun decodeShort(): Short = ops.getNumberValue(getPop()).orThrow().toShort()

    override fun decodeInt(): Int = ops.getNumberValue(getPop()).orThrow().toInt()

    override fun decodeLong(): Long = ops.getNumberValue(getPop()).orThrow().toLong()

    /**
     * The string must be exactly one UTF-16 unit: "a" yields 'a', while "ab" or "" throws.
     */
    override fun decodeChar(): Char = decodeString().toCharArray()
        .takeIf { it.size == 1 }
        ?.let { it[0] }
        ?: throw DynamicDecodingException("Not a single character")

    override fun decodeFloat(): Float = ops.getNumberValue(getPop()).orThrow().toFloat()

    override fun decodeDouble(): Double = ops.getNumberValue(getPop()).orThrow().toDouble()

    /**
     * An unmatched name comes back as CompositeDecoder.UNKNOWN_NAME rather than throwing.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int = enumDescriptor.getElementIndex(decodeString())

    override fun decodeString(): String = ops.getStringValue(getPop()).orThrow()

    /**
     * The inline value's underlying value is read from the same pending state, so nothing is
     * pushed.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder = this

    @ExperimentalSerializationApi
    override fun decodeNotNullMark(): Boolean = (stack.last() as? State.Decode)?.value != ops.empty()

    @ExperimentalSerializationApi
    override fun decodeNull(): Nothing? {
        // Null is represented by ops.empty(), so any other value is rejected.
        if (getPop() != ops.empty()) throw DynamicDecodingException("Is not null")

        return null
    }

    override fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder {
        val value = getPop()

        val s = when (descriptor.kind) {
            // An object reads no fields, so the popped value is discarded.
            StructureKind.OBJECT -> State.DecodeObject
            is PolymorphicKind, StructureKind.CLASS -> {
                val map = ops.getMapValues(value).orThrow()

                // Field names become string keys that decodeElementIndex matches against the
                // descriptor.
                State.DecodeMap(map.map { ops.getStringValue(it.first).orThrow() to it.second }.iterator())
            }
            StructureKind.LIST -> {
                val stream = ops.getStream(value).orThrow()

                State.DecodeStream(stream.asSequence().withIndex().iterator())
            }
            StructureKind.MAP -> {
                val map = ops.getMapValues(value).orThrow()

                // Flattens the entries into alternating keys and values
                State.DecodeStream(
                    sequence {
                        for (pair in map.asSequence()) {
                            yield(pair.first)
                            yield(pair.second)
                        }
                    }.withIndex().iterator(),
                )
            }
            else -> throw DynamicDecodingException("Unsupported serial kind")
        }

        stack.add(s)

        return this
    }

    override fun endStructure(descriptor: SerialDescriptor) {
        // Assumes every element pushed by decodeElementIndex was already consumed, so the top is
        // this structure's state.
        stack.removeLast()
    }

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int {
        when (val state = stack.last()) {
            is State.Decode -> throw DynamicDecodingException("Not decoding a structure")
            is State.DecodeObject -> {}
            is State.DecodeStream ->
                if (state.iter.hasNext()) {
                    val (i, value) = state.iter.next()
                    stack.add(State.Decode(value))

                    return i
                }
            is State.DecodeMap ->
                while (state.iter.hasNext()) {
                    val (key, value) = state.iter.next()
                    val index = descriptor.getElementIndex(key)

                    if (index != CompositeDecoder.UNKNOWN_NAME) {
                        stack.add(State.Decode(value))
                        return index
                    }
                }
        }

        // Reached once the stream or map iterator is exhausted, or immediately for an object.
        return CompositeDecoder.DECODE_DONE
    }

    /**
     * A kind of state
     *
     * @param T The value type
     */
    private sealed interface State<out T> {
        /**
         * A state representing a decoding of a single value
         */
        data class Decode<T>(val value: T) : State<T>

        /**
         * A state representing a decoding of a stream
         */
        data class DecodeStream<T>(val iter: Iterator<IndexedValue<T>>) : State<T>

        /**
         * A state representing a decoding of a map
         */
        data class DecodeMap<T>(val iter: Iterator<Pair<String, T>>) : State<T>

        /**
         * A state representing a decoding of an object. This requires special handling.
         *
         */
        data object DecodeObject : State<Nothing>
    }
}

/**
 * Convenience method for throwing on fail
 */
internal fun <S> DataResult<S>.orThrow(): S =
    throwOnFailure(::DynamicDecodingException)
