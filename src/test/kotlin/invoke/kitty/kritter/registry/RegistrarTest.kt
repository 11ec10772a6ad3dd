/*
 * Defines a ticking block entity, a block that makes it and a mob. It registers them, along with
 * an item, a tab, a particle and a sound, through Kritter registrars the way NeoForge drives them,
 * then checks the results in vanilla registries and helpers. Two more tests cover tag checks
 * through a data registry on `Loopback.server`, and the choice of registrar kind plus registering
 * while registries are frozen. `GameData` is global, so it is unfrozen after each test.
 */
package invoke.kitty.kritter.registry

import invoke.kitty.kritter.blockEntity.BlockWithEntity
import invoke.kitty.kritter.blockEntity.TickableBlockEntity
import invoke.kitty.kritter.platform.TestMods
import invoke.kitty.kritter.platform.impl.KritterHooks
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.registry.api.entry.key
import invoke.kitty.kritter.registry.block.block
import invoke.kitty.kritter.registry.blockEntity.blockEntity
import invoke.kitty.kritter.registry.creativeTab.creativeTab
import invoke.kitty.kritter.registry.entity.attributes
import invoke.kitty.kritter.registry.entity.entity
import invoke.kitty.kritter.registry.entity.spawnEgg
import invoke.kitty.kritter.registry.entity.spawnPlacement
import invoke.kitty.kritter.registry.impl.ImmediateRegistrarImpl
import invoke.kitty.kritter.registry.impl.RegistrarImpl
import invoke.kitty.kritter.registry.item.item
import invoke.kitty.kritter.registry.misc.simpleParticleType
import invoke.kitty.kritter.registry.misc.soundEvent
import invoke.kitty.kritter.utils.color.Color
import invoke.kitty.kritter.utils.extensions.contains
import invoke.kitty.kritter.network.Loopback
import net.minecraft.core.BlockPos
import net.minecraft.core.MappedRegistry
import net.minecraft.core.RegistrationInfo
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.resources.ResourceKey
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.Mob
import net.minecraft.world.entity.MobCategory
import net.minecraft.world.entity.SpawnPlacementTypes
import net.minecraft.world.entity.SpawnPlacements
import net.minecraft.world.entity.ai.attributes.AttributeSupplier
import net.minecraft.world.flag.FeatureFlagSet
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.SpawnEggItem
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.level.levelgen.Heightmap
import net.neoforged.bus.EventBus
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent
import net.neoforged.neoforge.registries.GameData
import net.neoforged.neoforge.registries.RegisterEvent
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

/**
 * Records each tick's client-side flag, so a test can see that ticks arrived and on which side.
 */
class CounterEntity(type: BlockEntityType<CounterEntity>, pos: BlockPos, state: BlockState) :
    BlockEntity(type, pos, state), TickableBlockEntity {
    val ticks = mutableListOf<Boolean>()
    override fun tick(clientSide: Boolean) { ticks += clientSide }
}

/**
 * The block entity type is passed as a supplier because the type does not exist yet when the block
 * is built.
 */
class CounterBlock(properties: BlockBehaviour.Properties, type: () -> BlockEntityType<CounterEntity>) :
    Block(properties), BlockWithEntity<CounterEntity> by BlockWithEntity(type)

class Critter(type: EntityType<Critter>, level: Level) : Mob(type, level)

/** Registrars as NeoForge drives them: entries registered in the registry window, then the mod bus events. */
class RegistrarTest {
    /**
     * A server-side level (`false`), so ticks through it record false.
     */
    private val level = object : Level(false) {}

    @AfterEach
    fun reopen() = GameData.unfreezeData()

    @Test
    fun `a registrar registers blocks, items, tabs, block entities, entities, particles and sounds`() {
        TestMods.install()
        val calls = mutableListOf<String>()
        val blocks = RegistrarImpl("testmod", Registries.BLOCK, false)
        val blockEntities = RegistrarImpl("testmod", Registries.BLOCK_ENTITY_TYPE, false)
        val items = RegistrarImpl("testmod", Registries.ITEM, false)
        val tabs = RegistrarImpl("testmod", Registries.CREATIVE_MODE_TAB, false)
        val entities = RegistrarImpl("testmod", Registries.ENTITY_TYPE, false)
        val particles = RegistrarImpl("testmod", Registries.PARTICLE_TYPE, false)
        val sounds = RegistrarImpl("testmod", Registries.SOUND_EVENT, false)

        // `lateinit` breaks the cycle: the block's factory reads `counterType`, and the block
        // entity's `validBlock` reads `counter`. Both are read only when called, after every entry
        // is declared.
        lateinit var counterType: RegistryEntry<BlockEntityType<CounterEntity>>
        lateinit var counterItem: RegistryEntry<BlockItem>
        val counter = blocks.block("counter", { CounterBlock(it) { counterType.get() } }) {
            // Checks that the block passed to `onRegister` is the block the registry holds under
            // its key.
            onRegister { calls += "register ${it === BuiltInRegistries.BLOCK.get(key)}" }
            onSetup { calls += "setup" }
            counterItem = item()
        }
        counterType = blockEntities.blockEntity("counter", ::CounterEntity) { validBlock { counter.get() } }
        val gem = items.item("gem", ::Item)
        val tab = tabs.creativeTab("stuff") {
            icon { ItemStack(gem.get()) }
            displayItems { +gem.get(); +counter.get() }
        }
        lateinit var egg: RegistryEntry<SpawnEggItem>
        val critter = entities.entity("critter", MobCategory.CREATURE, ::Critter) {
            attributes { Mob.createMobAttributes() }
            spawnPlacement(SpawnPlacementTypes.ON_GROUND, Heightmap.Types.WORLD_SURFACE) { _, _, _, _, _ -> true }
            // Colours are ARGB ints; `getColor(0)` below must return the first one.
            egg = spawnEgg(Color(0xFF112233.toInt()), Color(0xFF445566.toInt()))
        }
        val sparkle = particles.simpleParticleType("sparkle")
        val boop = sounds.soundEvent("boop", 8f)
        // during mod construction; NeoForge then opens its registry window and posts the events in its order
        listOf(blocks, blockEntities, items, tabs, entities, particles, sounds).forEach { it.register() }
        GameData.freezeData()
        GameData.postRegisterEvents(TestMods.bus)
        // Filled by the `EntityAttributeCreationEvent` listener; the critter's entry is checked
        // below.
        val attributes = HashMap<EntityType<out LivingEntity>, AttributeSupplier>()
        TestMods.bus.post(EntityAttributeCreationEvent(attributes))
        TestMods.bus.post(RegisterSpawnPlacementsEvent())
        // `onRegister` has run once by now, but `onSetup` waits for common setup.
        assertEquals(listOf("register true"), calls)
        TestMods.bus.post(FMLCommonSetupEvent())
        assertEquals(listOf("register true", "setup"), calls)

        // block and block item
        val state = counter.get().defaultBlockState()
        assertSame(counterItem.get(), counter.get().asItem())
        assertSame(counter.get(), counterItem.get().block)
        // block entity with its ticker
        assertTrue(counterType.get().isValid(state))
        // One tick through the block's ticker must record `false` (a server-side level) and leave
        // the entity holding `level`.
        val blockEntity = counter.get().newBlockEntity(BlockPos.ZERO, state) as CounterEntity
        counter.get().getTicker(level, state, counterType.get())!!.tick(level, BlockPos.ZERO, state, blockEntity)
        assertEquals(listOf(false), blockEntity.ticks)
        assertSame(level, blockEntity.level)
        // creative tab
        assertEquals("itemGroup.testmod.stuff", tab.get().displayName.string)
        assertSame(gem.get(), tab.get().iconItem.item)
        // The tab's contents are built only here; `displayItems` is read after this call.
        tab.get().buildContents(CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false))
        // `+counter.get()` adds the block's item, so the list is the gem, then the block item.
        assertEquals(listOf(gem.get(), counterItem.get()), tab.get().displayItems.map { it.item })
        // entity type, attributes, spawn placement, spawn egg
        assertTrue(critter.get().create(level) is Critter)
        assertNotNull(attributes[critter.get()])
        assertSame(SpawnPlacementTypes.ON_GROUND, SpawnPlacements.getPlacementType(critter.get()))
        assertSame(Heightmap.Types.WORLD_SURFACE, SpawnPlacements.getHeightmapType(critter.get()))
        assertSame(critter.get(), egg.get().getType(ItemStack(egg.get())))
        assertEquals(0xFF112233.toInt(), egg.get().getColor(0))
        // particle and sound
        assertSame(sparkle.get(), BuiltInRegistries.PARTICLE_TYPE.get(ResourceLocation.parse("testmod:sparkle")))
        assertEquals(ResourceLocation.parse("testmod:boop"), boop.get().location)
        assertEquals(8f, boop.get().getRange(1f))

        // entries: get, holder, key, isOf, tags
        val key = ResourceKey.create(Registries.BLOCK, ResourceLocation.parse("testmod:counter"))
        assertSame(counter.get(), counter.holder!!.value())
        assertEquals(key, counter.key)
        assertTrue(counter.isOf(key) && counter.isOf(ResourceLocation.parse("testmod:counter")))
        assertSame(counter, blocks["counter"])
        val tag = TagKey.create(Registries.BLOCK, ResourceLocation.parse("testmod:counters"))
        assertFalse(counter.isIn(tag))
        // Binds the tag on the global block registry; `resetTags` at the end clears it so other
        // tests do not see it.
        BuiltInRegistries.BLOCK.bindTags(mapOf(tag to listOf(BuiltInRegistries.BLOCK.wrapAsHolder(counter.get()))))
        assertTrue(counter.isIn(tag) && counter in tag)
        BuiltInRegistries.BLOCK.resetTags()
    }

    @Test
    fun `tag checks by key, id and value reach a data-driven registry through the server`() {
        val registryKey = ResourceKey.createRegistryKey<String>(ResourceLocation.parse("testmod:biome"))
        val registry = MappedRegistry(registryKey)
        val plains = ResourceKey.create(registryKey, ResourceLocation.parse("testmod:plains"))
        val warm = TagKey.create(registryKey, ResourceLocation.parse("testmod:warm"))
        // `register` returns the holder for `plains`, which is bound straight into the `warm` tag.
        registry.bindTags(mapOf(warm to listOf(registry.register(plains, "plains", RegistrationInfo.BUILT_IN))))
        // Once the registry is added as a data registry, `in` can find the tag by key, by id and
        // by value.
        Loopback.server.addDataRegistry(registry)
        assertTrue(plains in warm && plains.location() in warm && "plains" in warm)
    }

    @Test
    fun `the registrar kind follows the init phase, and registering outside NeoForge's window fails`() {
        TestMods.install()
        val chosen = Registrar("testmod", Registries.ITEM)
        // The class of the registrar picked for this phase is compared with the one expected from
        // `KritterHooks.isInitPhase`.
        assertEquals(if (KritterHooks.isInitPhase) ImmediateRegistrarImpl::class else RegistrarImpl::class, chosen::class)

        GameData.freezeData()
        val early = ImmediateRegistrarImpl("testmod", Registries.ITEM, false).apply { item("too_early", ::Item) }
        // With registries frozen, `register()` must throw an IllegalStateException whose message
        // contains "frozen".
        assertTrue("frozen" in assertThrows<IllegalStateException> { early.register() }.message!!)

        val immediate = ImmediateRegistrarImpl("testmod", Registries.ITEM, false)
        val rod = immediate.item("rod", ::Item)
        val host = EventBus()
        // Registers only in response to the item `RegisterEvent`, so the entries go in while
        // NeoForge has the registry open.
        host.addListener(RegisterEvent::class.java) { if (it.registryKey == Registries.ITEM) immediate.register() }
        GameData.postRegisterEvents(host)
        assertSame(rod.get(), BuiltInRegistries.ITEM.get(ResourceLocation.parse("testmod:rod")))

        val late = ImmediateRegistrarImpl("testmod", Registries.ITEM, false).apply { item("too_late", ::Item) }
        // After `postRegisterEvents` the registries are frozen again, so a registrar called then
        // fails the same way as one called too early.
        assertTrue("frozen" in assertThrows<IllegalStateException> { late.register() }.message!!)
    }
}
