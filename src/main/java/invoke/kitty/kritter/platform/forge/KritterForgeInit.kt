package invoke.kitty.kritter.platform.forge

import invoke.kitty.kritter.creativeTabs.CreativeTabs
import invoke.kitty.kritter.creativeTabs.impl.platform.CreativeTabContextImpl
import invoke.kitty.kritter.platform.Mod
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent

@EntrypointHandler("lateinit")
fun forgeInit(mod: Mod) {
    val eventBus = mod.eventBus
    eventBus.addListener<BuildCreativeModeTabContentsEvent> {
        CreativeTabs.ModifyCreativeTabsEvent.withContext(it.tabKey).dispatcher(CreativeTabContextImpl(it), it.tab)
    }
    // KritterClientStuff is registered by the @Mod constructor: the client registration events come before this
}
