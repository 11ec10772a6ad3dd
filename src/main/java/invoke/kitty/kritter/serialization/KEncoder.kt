/*
 * Encodes a value by driving the serialization strategy into a DynamicEncoder, then merging the
 * produced value into the caller's prefix.
 */
package invoke.kitty.kritter.serialization

import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.Encoder
import invoke.kitty.kritter.serialization.dynamic.DynamicEncoder
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

data class KEncoder<A>(
    val serializationStrategy: SerializationStrategy<A>,
    val serializers: SerializersModule = EmptySerializersModule()
) : Encoder<A> {
    override fun <T : Any?> encode(input: A, ops: DynamicOps<T>, prefix: T): DataResult<T> {
        val dynamicEncoder = DynamicEncoder(ops, serializers)
        // The encoder collects its output internally, so result must be read only after serialize
        // returns.
        serializationStrategy.serialize(dynamicEncoder, input)

        val encodeResult = dynamicEncoder.result

        // A failed encode result skips the merge and passes through flatMap unchanged.
        return encodeResult.flatMap { ops.mergeToPrimitive(prefix, it) }
    }
}
