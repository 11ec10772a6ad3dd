package invoke.kitty.kritter.client.keybinds

import invoke.kitty.kritter.platform.forge.KritterClientStuff
import net.minecraft.client.KeyMapping

/**
 * Queues the key mapping in the client key bind registry and returns it.
 */
fun registerKeyMapping(mapping: KeyMapping): KeyMapping {
    KritterClientStuff.KEY_BIND_REGISTRY.add(mapping)
    return mapping
}
