package invoke.kitty.kritter.client

import invoke.kitty.kritter.client.keybinds.registerKeyMapping
import invoke.kitty.kritter.platform.forge.KritterClientStuff
import net.minecraft.client.KeyMapping
import net.minecraft.client.Options
import net.neoforged.bus.EventBus
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** Key mappings reach NeoForge's RegisterKeyMappingsEvent (colour providers: registry/ClientHandOverTest). */
class ClientRegistrationTest {
    @Test
    fun `a registered key mapping reaches RegisterKeyMappingsEvent`() {
        // Registered before the event is posted, so the handler has it to add.
        val key = registerKeyMapping(KeyMapping("key.kritter_test.jump", 74, "key.categories.kritter_test"))
        // the kritter mod bus on the client, with KritterClientStuff registered as the @Mod constructor does
        val modBus = EventBus().apply { register(KritterClientStuff) }
        val options = Options()
        modBus.post(RegisterKeyMappingsEvent(options))

        // Passing means the handler put the mapping into the options' key mappings.
        assertTrue(key in options.keyMappings)
    }
}
