/*
 * Checks that the serializers module for Minecraft and JOML types gives each type a compact JSON
 * form and reads it back. Positions and vectors are expected as arrays of their components.
 * Resource locations, resource keys and registered objects are expected as a single id string.
 * roundTrip asks the module for a serializer by the value's full static type, checks the encoded
 * text exactly and decodes it again. Two further tests check that a malformed id fails with its
 * text in the message and that an array of an object type gets a serializer.
 */
package invoke.kitty.kritter.serialization

import invoke.kitty.kritter.serialization.builtins.minecraftSerializersModule
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import net.minecraft.core.BlockPos
import net.minecraft.core.Registry
import net.minecraft.core.Vec3i
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent
import net.minecraft.world.phys.Vec3
import org.joml.Vector2i
import org.joml.Vector3f
import org.joml.Vector4d
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import kotlin.reflect.typeOf

/** The Minecraft and JOML serializers of [minecraftSerializersModule], through JSON. */
class MinecraftSerializersTest {
    /**
     * The same module backs this Json instance and the serializer lookups below.
     */
    private val json = Json { serializersModule = minecraftSerializersModule }

    private inline fun <reified T> roundTrip(value: T, expected: String) {
        // typeOf<T> keeps the full static type, so BlockPos and Vec3i get separate lookups even
        // though BlockPos extends Vec3i. The cast is unchecked because serializer(KType) returns
        // KSerializer<Any?>.
        @Suppress("UNCHECKED_CAST")
        val serializer = minecraftSerializersModule.serializer(typeOf<T>()) as KSerializer<T>
        val text = json.encodeToString(serializer, value)
        assertEquals(expected, text)
        assertEquals(value, json.decodeFromString(serializer, text))
    }

    @Test
    fun `positions, ids, keys, registry objects and vectors`() {
        roundTrip(BlockPos(1, -2, 3), "[1,-2,3]")
        roundTrip(Vec3i(4, 5, 6), "[4,5,6]")
        roundTrip(Vec3(0.5, 1.0, -2.5), "[0.5,1.0,-2.5]")
        roundTrip(ResourceLocation.fromNamespaceAndPath("kritter", "a/b"), "\"kritter:a/b\"")
        // Only the key's location appears in the text; the sound-event registry it names is not
        // written.
        roundTrip(ResourceKey.create(Registries.SOUND_EVENT, ResourceLocation.parse("kritter:beep")), "\"kritter:beep\"")
        // The event is registered under kritter:boop first, because the expected text is that
        // registry id.
        val sound = Registry.register(BuiltInRegistries.SOUND_EVENT, ResourceLocation.parse("kritter:boop"),
            SoundEvent.createVariableRangeEvent(ResourceLocation.parse("kritter:boop")))
        roundTrip(sound, "\"kritter:boop\"")
        roundTrip(Vector2i(1, 2), "[1,2]")
        // Float components print with a trailing .0, as 1.0 rather than 1.
        roundTrip(Vector3f(1f, 2f, 3f), "[1.0,2.0,3.0]")
        roundTrip(Vector4d(1.0, 2.0, 3.0, 4.0), "[1.0,2.0,3.0,4.0]")
    }

    @Test
    fun `a malformed id is refused`() {
        val error = assertThrows<SerializationException> {
            // Uppercase letters and a space make the id invalid. A SerializationException must
            // follow, and its message must quote the bad text.
            json.decodeFromString(minecraftSerializersModule.serializer<ResourceLocation>(), "\"Kritter:Bad Id\"")
        }
        assertEquals(true, error.message!!.contains("Kritter:Bad Id"), error.message)
    }

    object Marker

    @Test
    fun `a run-time array of objects gets a serializer that builds arrays of its elements`() {
        // Marker is not annotated @Serializable. The module must still give a serializer for an
        // array of it, and the decoded array must hold the same two objects.
        @Suppress("UNCHECKED_CAST")
        val serializer = minecraftSerializersModule.findSerializerOrThrow(typeOf<Array<Marker>>()) as KSerializer<Array<Marker>>
        assertArrayEquals(arrayOf(Marker, Marker), json.decodeFromString(serializer, json.encodeToString(serializer, arrayOf(Marker, Marker))))
    }
}
