/*
 * Serializes one side of an Either without any wrapper or tag. Each serializer encodes only the
 * contained value with the given value serializer, and on decoding wraps the decoded value back
 * into its own side. Nothing written marks which side it was, so the side is fixed by which
 * serializer decodes it.
 */
package invoke.kitty.kritter.utils

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** Serializes an [Either.Left] as its value alone. */
class EitherLeftSerializer<L>(private val valueSerializer: KSerializer<L>) : KSerializer<Either.Left<L>> {
    /**
     * The descriptor has the value's shape under its own serial name.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor("invoke.kitty.kritter.Either.Left", valueSerializer.descriptor)

    override fun serialize(encoder: Encoder, value: Either.Left<L>) = encoder.encodeSerializableValue(valueSerializer, value.left)

    override fun deserialize(decoder: Decoder): Either.Left<L> = Either.Left(decoder.decodeSerializableValue(valueSerializer))
}

/** Serializes an [Either.Right] as its value alone. */
class EitherRightSerializer<R>(private val valueSerializer: KSerializer<R>) : KSerializer<Either.Right<R>> {
    /**
     * Same as the Left descriptor: the value's shape, renamed.
     */
    override val descriptor: SerialDescriptor = SerialDescriptor("invoke.kitty.kritter.Either.Right", valueSerializer.descriptor)

    override fun serialize(encoder: Encoder, value: Either.Right<R>) = encoder.encodeSerializableValue(valueSerializer, value.right)

    override fun deserialize(decoder: Decoder): Either.Right<R> = Either.Right(decoder.decodeSerializableValue(valueSerializer))
}
