/*
 * Collects client-only reload listeners, key mappings and block and item color handlers in shared
 * lists and maps, then passes each stored entry to the matching NeoForge registration event when
 * that event reaches these handlers. Entries have to be added before the event is handled, because
 * each handler registers only what its collection holds at that moment.
 */
package invoke.kitty.kritter.platform.forge

import net.minecraft.client.KeyMapping
import net.minecraft.client.color.block.BlockColor
import net.minecraft.client.color.item.ItemColor
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.world.level.ItemLike
import net.minecraft.world.level.block.Block
import net.neoforged.api.distmarker.Dist
import net.neoforged.api.distmarker.OnlyIn
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent

@OnlyIn(Dist.CLIENT)
object KritterClientStuff {
    internal val CLIENT_LISTENER_REGISTRY = ArrayList<PreparableReloadListener>()

    internal val KEY_BIND_REGISTRY = ArrayList<KeyMapping>()

    /**
     * Each color handler key maps to the blocks it colors. Putting the same handler in twice
     * replaces its earlier array instead of merging the two.
     */
    internal val BLOCK_COLOR_REGISTRY: MutableMap<BlockColor, Array<Block>> = mutableMapOf()
    internal val ITEM_COLOR_REGISTRY: MutableMap<ItemColor, Array<ItemLike>> = mutableMapOf()

    @SubscribeEvent
    internal fun registerReloadListeners(event: RegisterClientReloadListenersEvent) {
        for (listener in CLIENT_LISTENER_REGISTRY) {
            event.registerReloadListener(listener)
        }
    }

    @SubscribeEvent
    internal fun registerKeybindings(event: RegisterKeyMappingsEvent) {
        for (keyMapping in KEY_BIND_REGISTRY) {
            event.register(keyMapping)
        }
    }

    @SubscribeEvent
    internal fun onBlockColorProviders(event: RegisterColorHandlersEvent.Block) {
        for ((color, blocks) in BLOCK_COLOR_REGISTRY) {
            // The array is spread into the vararg parameter, so one call registers the handler for
            // every block in it, for example one handler with three blocks.
            event.register(color, *blocks)
        }
    }

    @SubscribeEvent
    internal fun onItemColorProviders(event: RegisterColorHandlersEvent.Item) {
        for ((color, items) in ITEM_COLOR_REGISTRY) {
            event.register(color, *items)
        }
    }
}
