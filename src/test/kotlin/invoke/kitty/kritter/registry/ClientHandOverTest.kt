/*
 * Registers a translucent block with a block colour provider and an item colour provider, then
 * drives NeoForge's registry events, the client colour events and common setup. The test then
 * checks that the colours reached Minecraft's colour tables and the render type reached
 * `ItemBlockRenderTypes`.
 */
package invoke.kitty.kritter.registry

import invoke.kitty.kritter.platform.TestMods
import invoke.kitty.kritter.platform.common.BlockColorProvider
import invoke.kitty.kritter.platform.common.ItemColorProvider
import invoke.kitty.kritter.platform.forge.KritterClientStuff
import invoke.kitty.kritter.registry.block.BlockRenderType
import invoke.kitty.kritter.registry.block.block
import invoke.kitty.kritter.registry.block.colorProvider
import invoke.kitty.kritter.registry.block.renderType
import invoke.kitty.kritter.registry.impl.RegistrarImpl
import invoke.kitty.kritter.registry.item.colorProvider
import invoke.kitty.kritter.registry.item.item
import net.minecraft.client.color.block.BlockColors
import net.minecraft.client.color.item.ItemColors
import net.minecraft.client.renderer.ItemBlockRenderTypes
import net.minecraft.client.renderer.RenderType
import net.minecraft.core.BlockPos
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.BlockAndTintGetter
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockState
import net.neoforged.bus.EventBus
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent
import net.neoforged.neoforge.registries.GameData
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

/** A block's render type and the colours of a block and its item, in NeoForge's order of client registration. */
class ClientHandOverTest {
    @Test
    fun `render type and colour providers reach ItemBlockRenderTypes and the colour handler events`() {
        TestMods.install()
        val blocks = RegistrarImpl("testmod", Registries.BLOCK, false)
        val glass = blocks.block("stained", ::Block) {
            renderType = BlockRenderType.TRANSLUCENT
            colorProvider(object : BlockColorProvider<Block> {
                // Returns 0x2040 plus the tint index; for tint 1 that is 0x2041, the value
                // asserted below.
                override fun getColor(block: Block, state: BlockState, view: BlockAndTintGetter?, pos: BlockPos?, tintIndex: Int) = 0x2040 + tintIndex
            })
            item {
                colorProvider(object : ItemColorProvider<BlockItem> {
                    // Returns 0x6080 plus the tint index; for tint 2 that is 0x6082.
                    override fun getColor(item: BlockItem, stack: ItemStack, tintIndex: Int) = 0x6080 + tintIndex
                })
            }
        }
        // Only queues the entries; they reach the registries when the register events are posted
        // below.
        blocks.register()
        // the kritter mod bus on the client, with KritterClientStuff registered by the @Mod constructor
        val kritterBus = EventBus().apply { register(KritterClientStuff) }
        // `GameData` is global to the JVM. Unfreezing in `finally` lets later tests register even
        // if posting the register events throws.
        try {
            GameData.freezeData()
            // Posts the register events on both the test mod bus and the client bus, so listeners
            // on either one take part.
            GameData.postRegisterEvents(TestMods.bus, kritterBus)
        } finally {
            GameData.unfreezeData()
        }
        val blockColors = BlockColors()
        val itemColors = ItemColors()
        // The colour events go only to `kritterBus`, where `KritterClientStuff` listens; the item
        // event also gets `blockColors`.
        kritterBus.post(RegisterColorHandlersEvent.Block(blockColors))
        kritterBus.post(RegisterColorHandlersEvent.Item(itemColors, blockColors))
        // The render type is checked only after common setup has been posted on the mod bus.
        TestMods.bus.post(FMLCommonSetupEvent())

        val state = glass.get().defaultBlockState()
        assertEquals(0x2041, blockColors.getColor(state, null, null, 1))
        assertEquals(0x6082, itemColors.getColor(ItemStack(glass.get()), 2))
        // `assertSame` checks identity, so the block must map to the same translucent `RenderType`
        // instance.
        assertSame(RenderType.translucent(), ItemBlockRenderTypes.getChunkRenderType(state))
    }
}
