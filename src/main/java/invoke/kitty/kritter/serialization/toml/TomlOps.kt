/*
 * Lets DFU codecs read and write tomlkt's element tree. Literals carry a type that decides how
 * they convert: integers become Long, floats Double, and booleans read as numbers 1 or 0. Creates
 * and merges build new elements instead of changing their input, and failures return `DataResult`
 * errors. Merging one key goes through the `MapLike` merge, so both paths share the same key
 * rules.
 */
package invoke.kitty.kritter.serialization.toml

import com.mojang.datafixers.util.Pair
import com.mojang.serialization.DataResult
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.MapLike
import net.peanuuutz.tomlkt.TomlArray
import net.peanuuutz.tomlkt.TomlElement
import net.peanuuutz.tomlkt.TomlLiteral
import net.peanuuutz.tomlkt.TomlNull
import net.peanuuutz.tomlkt.TomlTable
import net.peanuuutz.tomlkt.toBoolean
import net.peanuuutz.tomlkt.toDouble
import net.peanuuutz.tomlkt.toLong
import java.util.stream.Stream

/** [DynamicOps] over tomlkt's element tree; [TomlNull] is the empty value and table keys are strings. */
object TomlOps : DynamicOps<TomlElement> {
    override fun empty(): TomlElement = TomlNull
    override fun emptyMap(): TomlElement = TomlTable(kotlin.collections.emptyMap<String, TomlElement>())
    override fun emptyList(): TomlElement = TomlArray(kotlin.collections.emptyList<TomlElement>())

    /**
     * Literal types not matched below, strings among them, are converted through their text
     * content; anything that is neither table, array nor literal, such as `TomlNull`, becomes the
     * target's empty value.
     */
    override fun <U> convertTo(outOps: DynamicOps<U>, input: TomlElement): U = when (input) {
        is TomlTable -> convertMap(outOps, input)
        is TomlArray -> convertList(outOps, input)
        is TomlLiteral -> when (input.type) {
            TomlLiteral.Type.Boolean -> outOps.createBoolean(input.toBoolean())
            TomlLiteral.Type.Integer -> outOps.createNumeric(input.toLong())
            TomlLiteral.Type.Float -> outOps.createNumeric(input.toDouble())
            else -> outOps.createString(input.content)
        }
        else -> outOps.empty()
    }

    /**
     * A non-literal gives a null type and falls to the error; the casts below hold because a
     * non-null type means the input is a `TomlLiteral`.
     */
    override fun getNumberValue(input: TomlElement): DataResult<Number> = when ((input as? TomlLiteral)?.type) {
        TomlLiteral.Type.Integer -> DataResult.success((input as TomlLiteral).toLong())
        TomlLiteral.Type.Float -> DataResult.success((input as TomlLiteral).toDouble())
        TomlLiteral.Type.Boolean -> DataResult.success(if ((input as TomlLiteral).toBoolean()) 1 else 0)
        else -> DataResult.error { "Not a number: $input" }
    }

    /**
     * Float and Double become float literals; every other Number, such as an Int 7, becomes an
     * integer literal through `toLong`.
     */
    override fun createNumeric(i: Number): TomlElement =
        if (i is Float || i is Double) TomlLiteral(i.toDouble()) else TomlLiteral(i.toLong())

    /**
     * Non-boolean input goes through `getNumberValue`, so an integer 3 reads as true and 0 as
     * false.
     */
    override fun getBooleanValue(input: TomlElement): DataResult<Boolean> =
        if (input is TomlLiteral && input.type == TomlLiteral.Type.Boolean) DataResult.success(input.toBoolean())
        else getNumberValue(input).map { it.toInt() != 0 }

    override fun createBoolean(value: Boolean): TomlElement = TomlLiteral(value)

    /**
     * Only string-typed literals pass; an integer literal 5 fails instead of reading as "5".
     */
    override fun getStringValue(input: TomlElement): DataResult<String> =
        if (input is TomlLiteral && input.type == TomlLiteral.Type.String) DataResult.success(input.content)
        else DataResult.error { "Not a string: $input" }

    override fun createString(value: String): TomlElement = TomlLiteral(value)

    /**
     * Merging into `TomlNull` starts a one-element array, so lists can be built up from `empty()`.
     */
    override fun mergeToList(list: TomlElement, value: TomlElement): DataResult<TomlElement> = when (list) {
        TomlNull -> DataResult.success(TomlArray(listOf(value)))
        is TomlArray -> DataResult.success(TomlArray(list + value))
        else -> DataResult.error({ "Not a list: $list" }, list)
    }

    /**
     * Wraps the single entry as a `MapLike` so the one-key and many-key merges behave the same.
     */
    override fun mergeToMap(map: TomlElement, key: TomlElement, value: TomlElement): DataResult<TomlElement> =
        mergeToMap(map, MapLike.forMap(mapOf(key to value), this))

    /**
     * Only null or a table may be merged into; on failure the original element is returned as the
     * partial result.
     */
    override fun mergeToMap(map: TomlElement, values: MapLike<TomlElement>): DataResult<TomlElement> {
        if (map != TomlNull && map !is TomlTable) return DataResult.error({ "Not a map: $map" }, map)
        // Keys go through `keyOf`, and a repeated key keeps its last value.
        val added = values.entries().toList().associate { keyOf(TomlEntryKey(it)) to TomlEntryValue(it) }
        // A null map starts from an empty table, and `+` lets added entries win, so {a=1} merged
        // with {a=2, b=3} gives {a=2, b=3}.
        return DataResult.success(TomlTable(((map as? TomlTable) ?: kotlin.collections.emptyMap<String, TomlElement>()) + added))
    }

    /**
     * Keys come back as string literals, which `keyOf` turns back into the same text.
     */
    override fun getMapValues(input: TomlElement): DataResult<Stream<Pair<TomlElement, TomlElement>>> =
        if (input is TomlTable) DataResult.success(input.entries.stream().map { Pair.of(TomlLiteral(it.key), it.value) })
        else DataResult.error { "Not a map: $input" }

    /**
     * A repeated key keeps its last value; keys go through `keyOf` like in merges.
     */
    override fun createMap(map: Stream<Pair<TomlElement, TomlElement>>): TomlElement =
        TomlTable(map.toList().associate { keyOf(it.first) to it.second })

    override fun getStream(input: TomlElement): DataResult<Stream<TomlElement>> =
        if (input is TomlArray) DataResult.success(input.stream()) else DataResult.error { "Not a list: $input" }

    override fun createList(input: Stream<TomlElement>): TomlElement = TomlArray(input.toList())

    /**
     * Anything that is not a table comes back unchanged, and removing an absent key yields an
     * equal table.
     */
    override fun remove(input: TomlElement, key: String): TomlElement =
        if (input is TomlTable) TomlTable(input - key) else input

    /**
     * A literal gives its content, so an integer literal 3 becomes the key "3"; any other element
     * gives its `toString`.
     */
    private fun keyOf(key: TomlElement) = (key as? TomlLiteral)?.content ?: key.toString()

    override fun toString() = "TOML"
}
