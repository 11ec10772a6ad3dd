package invoke.kitty.kritter.platform.forge

import invoke.kitty.kritter.creativeTabs.CreativeTabs
import invoke.kitty.kritter.creativeTabs.impl.platform.CreativeTabContextImpl
import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Mod
import invoke.kitty.kritter.platform.Side
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent

@EntrypointHandler("lateinit")
fun forgeInit(mod: Mod) {
    val eventBus = mod.eventBus
    eventBus.addListener<BuildCreativeModeTabContentsEvent> {
        CreativeTabs.ModifyCreativeTabsEvent.withContext(it.tabKey).dispatcher(CreativeTabContextImpl(it), it.tab)
    }
    if (Loader.ENVIRONMENT == Side.CLIENT) {
        eventBus.register(KritterClientStuff)
    }
}
