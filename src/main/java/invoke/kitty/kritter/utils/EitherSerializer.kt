/*
 * Serializes `Either` values in one of two ways, chosen separately for encoding and decoding. If
 * `getDynamic()` returns a dynamic view, neither side serializer is nullable and the
 * `PrefersNonDynamicEither` marker is absent, it builds a Mojang `Codec` from both side
 * serializers, caches it per `SerializersModule`, and encodes or parses through it. Otherwise it
 * writes a two-element structure: a side byte, then the value written with that side's serializer.
 * When decoding, the side element must come before the value, because the flag picks the
 * serializer.
 */
package invoke.kitty.kritter.utils

import com.mojang.serialization.Codec
import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import invoke.kitty.kritter.serialization.DynamicCapableDecoder
import invoke.kitty.kritter.serialization.DynamicCapableEncoder
import invoke.kitty.kritter.serialization.create
import invoke.kitty.kritter.serialization.getDynamic
import invoke.kitty.kritter.utils.dfu.throwOnFailure
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.modules.SerializersModule

class EitherSerializer<L, R>(
    val leftSerializer: KSerializer<L>,
    val rightSerializer: KSerializer<R>
) : KSerializer<Either<L, R>> {

    /**
     * When this is true, both directions always use the structured form, even if a dynamic view
     * exists.
     */
    private val isEitherSideNullable: Boolean =
        leftSerializer.descriptor.isNullable || rightSerializer.descriptor.isNullable

    /**
     * Shared by both directions and filled lazily, so one codec per module serves both encoding
     * and decoding.
     */
    private val cacheByModule = mutableMapOf<SerializersModule, Codec<Either<L, R>>>()

    @OptIn(InternalSerializationApi::class)
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
        "invoke.kitty.kritter.Either<${leftSerializer.descriptor.serialName}, ${rightSerializer.descriptor.serialName}>",
        leftSerializer.descriptor,
        rightSerializer.descriptor,
    ) {
        // Element 0 is the side flag. Element 1 has a contextual descriptor listing both side
        // descriptors, because its real type depends on the flag.
        element<Byte>("side")
        element(
            "value", buildSerialDescriptor(
                "invoke.kitty.kritter.EitherValue<${leftSerializer.descriptor.serialName}, ${rightSerializer.descriptor.serialName}>",
                SerialKind.CONTEXTUAL,
                leftSerializer.descriptor,
                rightSerializer.descriptor
            )
        )
    }

    override fun serialize(encoder: Encoder, value: Either<L, R>) {
        val dynamic = encoder.getDynamic()
        if (dynamic != null && dynamic !is PrefersNonDynamicEither && !isEitherSideNullable) {
            this.encodeDynamically(dynamic, value)
        } else {
            val struct = encoder.beginStructure(descriptor)
            // Right is written as 1 and Left as 0.
            struct.encodeByteElement(descriptor, 0, if (value is Either.Right) 1 else 0)
            when (value) {
                is Either.Left -> struct.encodeSerializableElement(descriptor, 1, leftSerializer, value.left)
                is Either.Right -> struct.encodeSerializableElement(descriptor, 1, rightSerializer, value.right)
            }
            struct.endStructure(descriptor)
        }
    }

    private fun encodeDynamically(encoder: DynamicCapableEncoder, value: Either<L, R>) {
        val module = encoder.serializersModule
        val codec = cacheByModule.getOrPut(module) {
            val l = create(this.leftSerializer, module)
            val r = create(this.rightSerializer, module)

            Either.codec(l, r)
        }
        val encoded = codec.encodeStart(encoder.nativeOps, value)
        // `throwOnFailure` turns a `DataResult` error into a `SerializationException`. The ops are
        // cast so the result can be wrapped as a `Dynamic<Any?>`.
        encoder.encodeDynamic(Dynamic(encoder.nativeOps as DynamicOps<Any?>, encoded.throwOnFailure(::SerializationException)))
    }

    override fun deserialize(decoder: Decoder): Either<L, R> {
        val dynamic = decoder.getDynamic()
        if (decoder !is PrefersNonDynamicEither && !isEitherSideNullable && dynamic != null) {
            return this.decodeDynamically(dynamic)
        } else {
            val struct = decoder.beginStructure(descriptor)
            var next = 0
            var isRight = false
            var v: Either<L, R>? = null
            while (true) {
                // In sequential mode the indices run 0, 1, 2, so index 2 falls through to `break`.
                // Otherwise `decodeElementIndex` drives the loop, and its done signal also reaches
                // `else`.
                when (if (struct.decodeSequentially()) next++ else struct.decodeElementIndex(descriptor)) {
                    // Any byte other than 1 counts as Left, for example 0 or 5. If the value
                    // arrives before the flag, `isRight` is still false and the left serializer is
                    // used.
                    0 -> isRight = struct.decodeByteElement(descriptor, 0) == 1.toByte()
                    1 -> v = if (isRight) {
                        Either.Right(struct.decodeSerializableElement(descriptor, 1, rightSerializer))
                    } else {
                        Either.Left(struct.decodeSerializableElement(descriptor, 1, leftSerializer))
                    }
                    else -> break
                }
            }
            struct.endStructure(descriptor)
            // Input with no value element fails here, even if the side flag was read.
            return v ?: throw SerializationException("Missing value of ${descriptor.serialName}")
        }
    }

    private fun decodeDynamically(decoder: DynamicCapableDecoder): Either<L, R> {
        val module = decoder.serializersModule
        val codec = cacheByModule.getOrPut(module) {
            val l = create(this.leftSerializer, module)
            val r = create(this.rightSerializer, module)

            Either.codec(l, r)
        }
        return codec.parse(decoder.decodeDynamic()).throwOnFailure(::SerializationException)
    }
}
