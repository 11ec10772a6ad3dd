/*
 * Connects NeoForge's mod lifecycle to KritterHooks: registration runs initialize while the init
 * phase holds, common setup runs setup, and client or dedicated-server setup starts the matching
 * side.
 */
package invoke.kitty.kritter.platform.forge

import invoke.kitty.kritter.platform.impl.KritterHooks
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.EventPriority
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.neoforge.registries.RegisterEvent

@Mod(value = "kritter")
class Kritter(modBus: IEventBus) {
    init {
        // initialize() makes the registrars register at once, so it runs in NeoForge's registry window, once
        modBus.addListener(EventPriority.HIGHEST, false, RegisterEvent::class.java) {
            if (KritterHooks.isInitPhase) KritterHooks.initialize()
        }
        // Setup events run in parallel across mods, and enqueueWork moves each call onto the main
        // thread.
        modBus.addListener(FMLCommonSetupEvent::class.java) { it.enqueueWork(KritterHooks::setup) }
        // Only one of these two events fires per launch: true marks the client, false the
        // dedicated server.
        modBus.addListener(FMLClientSetupEvent::class.java) { it.enqueueWork { KritterHooks.startSide(true) } }
        modBus.addListener(FMLDedicatedServerSetupEvent::class.java) { it.enqueueWork { KritterHooks.startSide(false) } }
        // the client registration events come before common setup
        if (FMLEnvironment.dist == Dist.CLIENT) modBus.register(KritterClientStuff)
    }
}
