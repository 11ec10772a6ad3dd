/*
 * Combines several codecs for the same type into one that tries them in list order and keeps the
 * first result that succeeds, for both encoding and decoding.
 */
package invoke.kitty.kritter.serialization.internal

import com.mojang.datafixers.util.Pair
import com.mojang.serialization.Codec
import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps

internal class AlternativesCodec<A>(
	private val codecs: List<Codec<A>>,
) : Codec<A> {

	override fun <T : Any> encode(input: A, ops: DynamicOps<T>, prefix: T): DataResult<T> {
		// A failed or partial result does not stop the loop. If every codec fails, the last
		// codec's error is returned. The "No codecs found" error survives only when the list is
		// empty.
		var result: DataResult<T> = DataResult.error { "No codecs found" }
		for (codec in codecs) {
			result = codec.encode(input, ops, prefix)
			if (result.result().isPresent) break
		}
		return result
	}

	override fun <T : Any> decode(ops: DynamicOps<T>, input: T): DataResult<Pair<A, T>> {
		var result: DataResult<Pair<A, T>> = DataResult.error { "No codecs found" }
		for (codec in codecs) {
			result = codec.decode(ops, input)
			if (result.result().isPresent) break
		}
		return result
	}
}
