/*
 * Lets DFU codecs read and write the JSON5 element tree. Each create or merge builds a new element
 * instead of changing its input, and failures come back as `DataResult` errors, with the untouched
 * input as the partial result in merges. Readers are lenient: booleans read as numbers 1 or 0, and
 * numbers read as booleans.
 */
package invoke.kitty.kritter.serialization.json5

import com.mojang.datafixers.util.Pair
import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps
import invoke.kitty.json5k.Json5Array
import invoke.kitty.json5k.Json5Boolean
import invoke.kitty.json5k.Json5Element
import invoke.kitty.json5k.Json5Null
import invoke.kitty.json5k.Json5Number
import invoke.kitty.json5k.Json5Object
import invoke.kitty.json5k.Json5String
import java.util.stream.Stream

/** [DynamicOps] over the JSON5 element tree; [Json5Null] is the empty value and map keys are strings. */
object Json5Ops : DynamicOps<Json5Element> {
    override fun empty(): Json5Element = Json5Null
    override fun emptyMap(): Json5Element = Json5Object(kotlin.collections.emptyMap())
    override fun emptyList(): Json5Element = Json5Array(kotlin.collections.emptyList())

    /**
     * Scalars map directly; arrays and objects go through `convertList` and `convertMap`, which
     * call back here for each element.
     */
    override fun <U> convertTo(outOps: DynamicOps<U>, input: Json5Element): U = when (input) {
        Json5Null -> outOps.empty()
        is Json5Boolean -> outOps.createBoolean(input.value)
        is Json5String -> outOps.createString(input.value)
        is Json5Number -> outOps.createNumeric(input.number)
        is Json5Array -> convertList(outOps, input)
        is Json5Object -> convertMap(outOps, input)
    }

    /**
     * true reads as 1 and false as 0; strings, arrays, objects and null fail.
     */
    override fun getNumberValue(input: Json5Element): DataResult<Number> = when (input) {
        is Json5Number -> DataResult.success(input.number)
        is Json5Boolean -> DataResult.success(if (input.value) 1 else 0)
        else -> DataResult.error { "Not a number: $input" }
    }

    override fun createNumeric(i: Number): Json5Element = Json5Number.of(i)

    /**
     * Non-booleans go through `getNumberValue`: 2 gives true, 0 gives false, and a string fails
     * with the number error.
     */
    override fun getBooleanValue(input: Json5Element): DataResult<Boolean> =
        if (input is Json5Boolean) DataResult.success(input.value) else getNumberValue(input).map { it.toInt() != 0 }

    override fun createBoolean(value: Boolean): Json5Element = Json5Boolean.of(value)

    override fun getStringValue(input: Json5Element): DataResult<String> =
        if (input is Json5String) DataResult.success(input.value) else DataResult.error { "Not a string: $input" }

    override fun createString(value: String): Json5Element = Json5String(value)

    /**
     * Merging into `Json5Null`, the empty value, starts a one-element array, so lists can be built
     * up from `empty()`.
     */
    override fun mergeToList(list: Json5Element, value: Json5Element): DataResult<Json5Element> = when (list) {
        Json5Null -> DataResult.success(Json5Array(listOf(value)))
        is Json5Array -> DataResult.success(Json5Array(list + value))
        else -> DataResult.error({ "Not a list: $list" }, list)
    }

    /**
     * The key is checked first, so a non-string key fails even on a null map; `map + pair`
     * replaces an existing key, so {a:1} merged with a to 2 gives {a:2}.
     */
    override fun mergeToMap(map: Json5Element, key: Json5Element, value: Json5Element): DataResult<Json5Element> = when {
        key !is Json5String -> DataResult.error({ "Key is not a string: $key" }, map)
        map == Json5Null -> DataResult.success(Json5Object(key.value to value))
        map is Json5Object -> DataResult.success(Json5Object(map + (key.value to value)))
        else -> DataResult.error({ "Not a map: $map" }, map)
    }

    /**
     * Keys come back wrapped as `Json5String`, matching what `mergeToMap` accepts.
     */
    override fun getMapValues(input: Json5Element): DataResult<Stream<Pair<Json5Element, Json5Element>>> =
        if (input is Json5Object) DataResult.success(input.entries.stream().map { Pair.of(Json5String(it.key), it.value) })
        else DataResult.error { "Not a map: $input" }

    /**
     * With `associate`, a repeated key keeps its last value; non-string keys go through `keyOf`
     * instead of failing.
     */
    override fun createMap(map: Stream<Pair<Json5Element, Json5Element>>): Json5Element = Json5Object(
        map.toList().associate { keyOf(Json5EntryKey(it)) to Json5EntryValue(it) },
    )

    override fun getStream(input: Json5Element): DataResult<Stream<Json5Element>> =
        if (input is Json5Array) DataResult.success(input.stream()) else DataResult.error { "Not a list: $input" }

    override fun createList(input: Stream<Json5Element>): Json5Element = Json5Array(input.toList())

    /**
     * Anything that is not an object comes back unchanged, and removing an absent key yields an
     * equal object.
     */
    override fun remove(input: Json5Element, key: String): Json5Element =
        if (input is Json5Object) Json5Object(input - key) else input

    /**
     * A string key gives its text, so "a" becomes a and not its quoted form; any other element
     * gives its `toString`.
     */
    private fun keyOf(key: Json5Element) = (key as? Json5String)?.value ?: key.toString()

    override fun toString() = "JSON5"
}
