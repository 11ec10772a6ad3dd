/*
 * Extension functions that register entity types, configure them and build entities from registry
 * entries. Attributes and spawn placements are added as listeners on the namespace's event bus, so
 * they run when those events fire, not when called. The listeners and the spawn egg factory read
 * the builder's `result` with `!!`, so it must be set by then. Renderers are registered only on
 * the client, inside a setup callback.
 */
package invoke.kitty.kritter.registry.entity

import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side
import invoke.kitty.kritter.platform.forge.KritterForgeHooks
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.NamedEntryProvider
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.registry.item.ItemBuilder
import invoke.kitty.kritter.utils.ExperimentalRegistryApi
import invoke.kitty.kritter.utils.color.Color
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.client.renderer.entity.EntityRenderers
import net.minecraft.core.registries.Registries
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.MobCategory
import net.minecraft.world.entity.SpawnPlacementType
import net.minecraft.world.entity.SpawnPlacements
import net.minecraft.world.entity.ai.attributes.AttributeSupplier
import net.minecraft.world.item.Item
import net.minecraft.world.item.SpawnEggItem
import net.minecraft.world.level.Level
import net.minecraft.world.level.levelgen.Heightmap
import net.neoforged.neoforge.common.DeferredSpawnEggItem
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent

/**
 * Creates, configures and registers an entity.
 */
fun <E : Entity> Registrar<EntityType<*>>.entity(
    name: String,
    category: MobCategory,
    factory: EntityType.EntityFactory<E>,
    builder: EntityBuilder<E>.() -> Unit = { }
) = EntityBuilder(this, createBuilderCallback(name), category, factory).apply(builder).register()

/**
 * Creates, configures and registers an entity with an unassigned name.
 */
@ExperimentalRegistryApi
fun <E : Entity> Registrar<EntityType<*>>.entity(
    category: MobCategory,
    factory: EntityType.EntityFactory<E>,
    builder: EntityBuilder<E>.() -> Unit = { }
) = NamedEntryProvider { name -> entity(name, category, factory, builder) }

/**
 * Sets this entity's attributes.
 */
fun EntityBuilder<out LivingEntity>.attributes(supplier: () -> AttributeSupplier.Builder) {
    // The supplier is invoked only inside the listener, so the attribute builder is created when
    // the event fires, and again on each firing.
    KritterForgeHooks.busForNamespace(owner.namespace).addListener { it: EntityAttributeCreationEvent ->
        it.put(result!!.getOrThrow(), supplier.invoke().build())
    }
}

/**
 * Registers a spawn placement.
 */
fun <E : Mob> EntityBuilder<E>.spawnPlacement(
    decorator: SpawnPlacementType,
    heightmap: Heightmap.Types,
    predicate: SpawnPlacements.SpawnPredicate<E>
) {
    // REPLACE overrides any placement already registered for this type instead of combining
    // predicates with it.
    KritterForgeHooks.busForNamespace(owner.namespace).addListener { it: RegisterSpawnPlacementsEvent ->
        it.register(
            result!!.getOrThrow(),
            decorator, heightmap, predicate,
            RegisterSpawnPlacementsEvent.Operation.REPLACE
        )
    }
}

/**
 * Creates, registers and configures this entities spawn egg.
 */
fun EntityBuilder<out Mob>.spawnEgg(
    backgroundColor: Color,
    dotColor: Color,
    builder: ItemBuilder<SpawnEggItem>.() -> Unit = { }
): RegistryEntry<SpawnEggItem> {
    // The spawn egg is registered through an item registrar obtained from the same owner as the
    // entity.
    val itemRegistrar = owner.sibling(Registries.ITEM)
    // The egg receives the entity's registry entry as a supplier instead of a resolved type, so
    // the type is looked up lazily. Both colors are packed to ints here.
    val factory = { properties: Item.Properties ->
        DeferredSpawnEggItem(
            result!!,
            backgroundColor.toInt(), dotColor.toInt(),
            properties
        )
    }
    // The egg's name is derived from the entity's, so an entity named "fox" gets an item named
    // "fox_spawn_egg".
    return ItemBuilder<SpawnEggItem>(itemRegistrar, itemRegistrar.createBuilderCallback("${name}_spawn_egg"), factory)
        .apply(builder)
        .register()
}

/**
 * Sets the renderer to use for this entity on the client.
 */
fun <E : Entity> EntityBuilder<E>.renderer(
    rendererFactory: (EntityRendererProvider.Context) -> EntityRenderer<in E>
) {
    // Renderer classes exist only on the client, so on a server this function registers nothing.
    if (Loader.ENVIRONMENT == Side.CLIENT) {
        // `it` is the entity type handed to the setup callback; EntityRenderers.register takes it
        // as its first argument.
        onSetup {
            // The factory returns EntityRenderer<in E>; the cast only narrows the generic type,
            // and erasure means no runtime check happens.
            @Suppress("UNCHECKED_CAST")
            EntityRenderers.register(it, EntityRendererProvider<E> { ctx -> rendererFactory.invoke(ctx) as EntityRenderer<E> })
        }
    }
}

/**
 * Creates a new entity of the type returned by this registry entry.
 */
fun <E : Entity> RegistryEntry<out EntityType<E>>.create(level: Level): E? = get().create(level)

/**
 * Creates a new entity of the type returned by this registry entry, in the level given by the context.
 */
context(level: Level)
/**
 * This gives the context-parameter overload its own JVM name, separate from the overload that
 * takes the level explicitly.
 */
@JvmName("createContextual")
fun RegistryEntry<out EntityType<*>>.create(): Entity? = this.get().create(level)
