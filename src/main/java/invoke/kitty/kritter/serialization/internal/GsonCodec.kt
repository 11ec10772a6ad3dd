/*
 * Adapts a Gson TypeAdapter into a DFU Codec by using JsonOps as the go-between for any other
 * DynamicOps format. Encoding builds a Gson JSON tree and converts it to the caller's format.
 * Decoding converts the caller's data into a JSON tree for the adapter to read. Exceptions from
 * the adapter are caught and returned as error DataResults instead of being thrown.
 */
package invoke.kitty.kritter.serialization.internal

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.reflect.TypeToken
import com.mojang.datafixers.util.Pair
import com.mojang.serialization.Codec
import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.JsonOps

import invoke.kitty.kritter.utils.dfu.toDataResult
import invoke.kitty.kritter.utils.result.failureIfNull
import invoke.kitty.kritter.utils.result.flatten

import kotlin.reflect.KType
import kotlin.reflect.jvm.javaType

internal class GsonCodec<A : Any>(private val adapter: TypeAdapter<A>) : Codec<A> {
	//somehow got around type erasure for us
	@Suppress("UNCHECKED_CAST")
	constructor(
		gson: Gson,
		type: KType,
	) : this(gson.getAdapter(TypeToken.get(type.javaType)) as TypeAdapter<A>)

	override fun <T : Any> encode(input: A, ops: DynamicOps<T>, prefix: T): DataResult<T> {
		// runCatching turns an exception from the adapter into a failure before the JsonOps
		// conversion runs.
		return runCatching { adapter.toJsonTree(input) }
			.map { JsonOps.INSTANCE.convertTo(ops, it) }
			.toDataResult()
	}

	override fun <T : Any> decode(ops: DynamicOps<T>, input: T): DataResult<Pair<A, T>> {
		// This conversion runs outside runCatching.
		val json = ops.convertTo(JsonOps.INSTANCE, input)
		// A null from the adapter is treated as a failure. The decoded value is paired with the
		// unchanged input as the remainder.
		return runCatching { adapter.fromJsonTree(json).failureIfNull() }
			.flatten()
			.map { Pair.of(it, input) }
			.toDataResult()
	}
}
