/*
 * Checks the bridge between kotlinx.serialization and Mojang's DFU in both directions. KCodec and
 * KMapCodec turn a serializable class into a Codec or MapCodec. These must round-trip through JSON
 * and NBT, report a wrong field type as an error result and fit into a RecordCodecBuilder beside
 * ordinary fields. CodecSerializer goes the other way and lets a DFU codec handle a field of a
 * kotlinx class inside a JSON document. EitherSerializer is checked with a nullable side and in
 * YAML. BuffersTest reuses Sample and Inner.
 */
package invoke.kitty.kritter.serialization

import com.google.gson.JsonParser
import com.mojang.serialization.Codec
import com.mojang.serialization.JsonOps
import com.mojang.serialization.codecs.RecordCodecBuilder
import invoke.kitty.kritter.utils.Either
import invoke.kitty.kritter.utils.EitherSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import net.mamoe.yamlkt.Yaml
import net.minecraft.nbt.NbtOps
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/**
 * tags and inner have defaults, but the sample below sets both, so every field appears in the
 * expected JSON.
 */
@Serializable
data class Sample(val name: String, val count: Int, val tags: List<String> = emptyList(), val inner: Inner? = null)

@Serializable
data class Inner(val weight: Double, val flag: Boolean)

/** kotlinx serializers as DFU codecs, and DFU codecs inside kotlinx formats. */
class CodecsTest {
    private val sample = Sample("stone", 3, listOf("a", "b"), Inner(1.5, true))
    private val json = JsonParser.parseString("""{"name":"stone","count":3,"tags":["a","b"],"inner":{"weight":1.5,"flag":true}}""")

    @Test
    fun `a serializable class becomes a Codec that encodes to JSON and back, and reports bad input`() {
        val codec = KCodec<Sample>()

        assertEquals(json, codec.encodeStart(JsonOps.INSTANCE, sample).getOrThrow())
        assertEquals(sample, codec.parse(JsonOps.INSTANCE, json).getOrThrow())
        // The NBT round trip starts from the encoded tag, not a hand-written one, so only equality
        // after decoding is checked.
        val tag = codec.encodeStart(NbtOps.INSTANCE, sample).getOrThrow()
        assertEquals(sample, codec.parse(NbtOps.INSTANCE, tag).getOrThrow())

        // count holds a string where an Int is expected. The result must carry an error rather
        // than throw, which error().isPresent checks.
        val broken = codec.parse(JsonOps.INSTANCE, JsonParser.parseString("""{"name":"stone","count":"three"}"""))
        assertTrue(broken.error().isPresent, "$broken")
    }

    @Test
    fun `a MapCodec keeps every field, also inside a RecordCodecBuilder`() {
        val mapCodec = KMapCodec<Sample>()
        assertEquals(json, mapCodec.codec().encodeStart(JsonOps.INSTANCE, sample).getOrThrow())

        data class Wrapped(val id: Int, val sample: Sample)
        val wrapped = RecordCodecBuilder.create<Wrapped> { instance ->
            instance.group(
                Codec.INT.fieldOf("id").forGetter(Wrapped::id),
                mapCodec.forGetter(Wrapped::sample)
            ).apply(instance, ::Wrapped)
        }
        // The map codec's fields land at the top level next to id, not under a key of their own,
        // which the check on inner below confirms.
        val encoded = wrapped.encodeStart(JsonOps.INSTANCE, Wrapped(7, sample)).getOrThrow().asJsonObject
        assertEquals(7, encoded["id"].asInt)
        assertEquals(json.asJsonObject["inner"], encoded["inner"])
        assertEquals(Wrapped(7, sample), wrapped.parse(JsonOps.INSTANCE, encoded).getOrThrow())
        // {"id":1} lacks name and count, which the map codec requires, so the whole record must
        // fail.
        assertTrue(wrapped.parse(JsonOps.INSTANCE, JsonParser.parseString("""{"id":1}""")).error().isPresent)
    }

    @Serializable
    data class WithCodec(@Serializable(with = IntListCodecSerializer::class) val values: List<Int>, val either: Either<Int, String>)

    /**
     * A kotlinx serializer backed by DFU's list-of-int codec.
     */
    object IntListCodecSerializer : CodecSerializer<List<Int>>(Codec.INT.listOf())

    @Test
    fun `a DFU codec and an Either travel inside a kotlinx JSON document`() {
        val left = WithCodec(listOf(1, 2), Either.Left(5))
        val right = WithCodec(emptyList(), Either.Right("five"))

        val text = Json.encodeToString(WithCodec.serializer(), left)
        /**
         * The codec list becomes a plain JSON array, and Left(5) is written as its bare value with
         * no side marker.
         */
        assertEquals("""{"values":[1,2],"either":5}""", text)
        assertEquals(left, Json.decodeFromString(WithCodec.serializer(), text))
        assertEquals(right, Json.decodeFromString(WithCodec.serializer(), Json.encodeToString(WithCodec.serializer(), right)))
        /**
         * Through KCodec and JsonOps, the bare string "five" must decode as Right, since the left
         * side is Int.
         */
        assertEquals(right, KCodec<WithCodec>().parse(JsonOps.INSTANCE, JsonParser.parseString("""{"values":[],"either":"five"}""")).getOrThrow())
    }

    @Test
    fun `an Either with a nullable side, and any Either in YAML, decodes its side and value`() {
        val nullable = EitherSerializer(Int.serializer().nullable, String.serializer())
        // This is the other accepted shape, an object with side and value. Side 0 gives Left, and
        // the null value is accepted because the left serializer is nullable.
        assertEquals(Either.Left(null), Json.decodeFromString(nullable, """{"side":0,"value":null}"""))
        val either = EitherSerializer(Int.serializer(), String.serializer())
        // Both sides must survive a YAML encode and decode with the same serializer.
        for (value in listOf(Either.Left(5), Either.Right("five"))) assertEquals(value, Yaml.decodeFromString(either, Yaml.encodeToString(either, value)))
    }
}
