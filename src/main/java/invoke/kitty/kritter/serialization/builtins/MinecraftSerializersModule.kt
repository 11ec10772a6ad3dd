/*
 * Builds one kotlinx.serialization module that maps JOML, Minecraft vector, resource-identifier
 * and registry-element classes to contextual serializers, for use by any format configured with
 * it. Each JOML vector shares one serializer between its read-only interface and its mutable
 * class. Each listed built-in registry becomes a serializer for its element class through
 * putRegistry, which first rejects element types with concrete type arguments. All entries are
 * registered once, when the top-level value is initialized.
 */
package invoke.kitty.kritter.serialization.builtins

import invoke.kitty.kritter.serialization.builtins.vectors.Vector2dSerializer
import invoke.kitty.kritter.serialization.builtins.vectors.Vector2fSerializer
import invoke.kitty.kritter.serialization.builtins.vectors.Vector2iSerializer
import invoke.kitty.kritter.serialization.builtins.vectors.Vector3dSerializer
import invoke.kitty.kritter.serialization.builtins.vectors.Vector3fSerializer
import invoke.kitty.kritter.serialization.builtins.vectors.Vector3iSerializer
import invoke.kitty.kritter.serialization.builtins.vectors.Vector4dSerializer
import invoke.kitty.kritter.serialization.builtins.vectors.Vector4fSerializer
import invoke.kitty.kritter.serialization.builtins.vectors.Vector4iSerializer

import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.SerializersModuleBuilder

import net.minecraft.core.BlockPos
import net.minecraft.core.Registry
import net.minecraft.core.Vec3i
import net.minecraft.core.component.DataComponentType
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.sounds.SoundEvent
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.ai.attributes.Attribute
import net.minecraft.world.entity.ai.memory.MemoryModuleType
import net.minecraft.world.entity.ai.village.poi.PoiType
import net.minecraft.world.entity.animal.CatVariant
import net.minecraft.world.entity.animal.FrogVariant
import net.minecraft.world.entity.npc.VillagerProfession
import net.minecraft.world.entity.npc.VillagerType
import net.minecraft.world.entity.schedule.Activity
import net.minecraft.world.item.ArmorMaterial
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.Item
import net.minecraft.world.item.alchemy.Potion
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.entity.DecoratedPotPattern
import net.minecraft.world.level.chunk.status.ChunkStatus
import net.minecraft.world.level.gameevent.GameEvent
import net.minecraft.world.level.levelgen.carver.WorldCarver
import net.minecraft.world.level.levelgen.feature.Feature
import net.minecraft.world.level.levelgen.feature.stateproviders.BlockStateProviderType
import net.minecraft.world.level.material.Fluid
import net.minecraft.world.phys.Vec3

import org.joml.Vector2d
import org.joml.Vector2dc
import org.joml.Vector2f
import org.joml.Vector2fc
import org.joml.Vector2i
import org.joml.Vector2ic
import org.joml.Vector3d
import org.joml.Vector3dc
import org.joml.Vector3f
import org.joml.Vector3fc
import org.joml.Vector3i
import org.joml.Vector3ic
import org.joml.Vector4d
import org.joml.Vector4dc
import org.joml.Vector4f
import org.joml.Vector4fc
import org.joml.Vector4i
import org.joml.Vector4ic

import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.typeOf

val minecraftSerializersModule = SerializersModule {
    // joml vectors
    contextual(Vector2ic::class, Vector2iSerializer)
    // Contextual lookup matches the exact class, so the mutable class needs its own entry even
    // though it implements the interface; the cast reuses the interface's serializer, giving both
    // the same encoded form.
    contextual(Vector2i::class, Vector2iSerializer.cast())

    contextual(Vector2fc::class, Vector2fSerializer)
    contextual(Vector2f::class, Vector2fSerializer.cast())

    contextual(Vector2dc::class, Vector2dSerializer)
    contextual(Vector2d::class, Vector2dSerializer.cast())

    contextual(Vector3ic::class, Vector3iSerializer)
    contextual(Vector3i::class, Vector3iSerializer.cast())

    contextual(Vector3fc::class, Vector3fSerializer)
    contextual(Vector3f::class, Vector3fSerializer.cast())

    contextual(Vector3dc::class, Vector3dSerializer)
    contextual(Vector3d::class, Vector3dSerializer.cast())

    contextual(Vector4ic::class, Vector4iSerializer)
    contextual(Vector4i::class, Vector4iSerializer.cast())

    contextual(Vector4fc::class, Vector4fSerializer)
    contextual(Vector4f::class, Vector4fSerializer.cast())

    contextual(Vector4dc::class, Vector4dSerializer)
    contextual(Vector4d::class, Vector4dSerializer.cast())

    // minecraft vectors
    contextual(Vec3::class, Vec3Serializer)
    // BlockPos extends Vec3i, but lookup does not walk the class hierarchy, so it gets a separate
    // entry below.
    contextual(Vec3i::class, Vec3iSerializer)
    contextual(BlockPos::class, BlockPosSerializer)

    // utility
    contextual(ResourceLocation::class, ResourceLocationSerializer)
    // ResourceKey is generic, so a provider is registered instead of a fixed serializer; for
    // ResourceKey<Block>, it[0] is the serializer resolved for Block, here the registry-backed
    // one.
    contextual(ResourceKey::class) { ResourceKeySerializer<Any>(it[0]) }

    // built-in registries
    putRegistry(BuiltInRegistries.BLOCK)
    putRegistry(BuiltInRegistries.ITEM)
    putRegistry(BuiltInRegistries.FLUID)
    putRegistry(BuiltInRegistries.CAT_VARIANT)
    putRegistry(BuiltInRegistries.SOUND_EVENT)
    putRegistry(BuiltInRegistries.GAME_EVENT)
    putRegistry(BuiltInRegistries.CREATIVE_MODE_TAB)
    putRegistry(BuiltInRegistries.ATTRIBUTE)
    putRegistry(BuiltInRegistries.POINT_OF_INTEREST_TYPE)
    putRegistry(BuiltInRegistries.ENTITY_TYPE)
    putRegistry(BuiltInRegistries.BLOCK_ENTITY_TYPE)
    putRegistry(BuiltInRegistries.ACTIVITY)
    putRegistry(BuiltInRegistries.FROG_VARIANT)
    putRegistry(BuiltInRegistries.CARVER)
    putRegistry(BuiltInRegistries.POTION)
    putRegistry(BuiltInRegistries.CHUNK_STATUS)
    putRegistry(BuiltInRegistries.VILLAGER_TYPE)
    putRegistry(BuiltInRegistries.VILLAGER_PROFESSION)
    putRegistry(BuiltInRegistries.MEMORY_MODULE_TYPE)
    putRegistry(BuiltInRegistries.BLOCKSTATE_PROVIDER_TYPE)
    putRegistry(BuiltInRegistries.FEATURE)
    putRegistry(BuiltInRegistries.ARMOR_MATERIAL)
    // The element type arrives in Kotlin as DataComponentType<*>, which passes putRegistry's
    // star-projection check.
    putRegistry(BuiltInRegistries.DATA_COMPONENT_TYPE)
    putRegistry(BuiltInRegistries.DECORATED_POT_PATTERN)
}

/**
 * Reified T lets both typeOf and T::class see the element type; entries are keyed by that class
 * alone, so a second registry with the same element class would clash with the first in the
 * builder.
 */
private inline fun <reified T : Any> SerializersModuleBuilder.putRegistry(registry: Registry<T>) {
    // Runs before registering, because the entry is keyed by the erased class and one serializer
    // would otherwise serve every parameterization of T.
    checkAllStar(typeOf<T>())
    contextual(T::class, RegisteredObjectSerializer(registry))
}

// Reuses a serializer for the read-only interface as one for its concrete class
@Suppress("UNCHECKED_CAST")
private inline fun <T> KSerializer<*>.cast(): KSerializer<T> = this as KSerializer<T>

private fun checkAllStar(type: KType) {
    // A type with no arguments, such as Block, passes vacuously; a type like List<String> fails
    // and throws IllegalStateException while the module is being built.
    check(type.arguments.all { it == KTypeProjection.STAR }) { "Parameterized registry found: $type" }
}
