/*
 * Decodes DFU input by wrapping it in a DynamicDecoder, running the deserialization strategy over
 * it, and converting the Kotlin Result into a DataResult.
 */
package invoke.kitty.kritter.serialization

import com.mojang.datafixers.util.Pair
import com.mojang.serialization.DataResult
import com.mojang.serialization.Decoder
import com.mojang.serialization.DynamicOps
import invoke.kitty.kritter.serialization.dynamic.DynamicDecoder
import invoke.kitty.kritter.utils.dfu.toDataResult
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

data class KDecoder<A>(
    val deserializationStrategy: DeserializationStrategy<A>,
    val serializers: SerializersModule = EmptySerializersModule()
) : Decoder<A> {
    override fun <T : Any?> decode(ops: DynamicOps<T>, input: T): DataResult<Pair<A, T>> {
        val dynamicDecoder = DynamicDecoder(input, ops, serializers)
        // runCatching turns any exception thrown during deserialization into a failed result
        // instead of letting it escape decode.
        val result = runCatching { deserializationStrategy.deserialize(dynamicDecoder) }
        // The whole input is returned as the remainder.
        val dfuResult = result.map { Pair.of(it, input) }
        return dfuResult.toDataResult()
    }
}
