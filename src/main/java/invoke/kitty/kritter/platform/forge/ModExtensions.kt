/*
 * Extension properties that link the platform Mod to NeoForge's IModInfo and ModContainer,
 * reaching the event bus through the container cache.
 */
package invoke.kitty.kritter.platform.forge

import invoke.kitty.kritter.language.KritterModCache
import invoke.kitty.kritter.platform.Mod
import invoke.kitty.kritter.platform.impl.NeoforgePlatform
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.neoforgespi.language.IModInfo

val Mod.modContainer: ModContainer?
    get() = KritterModCache.getContainerOrPreload(this.modInfo)

val Mod.eventBus: IEventBus
    get() = this.modContainer?.eventBus
        ?: throw UnsupportedOperationException("Cannot get mod event bus for mod '${this.modId}'")

/**
 * The cast throws ClassCastException when platformMod is not an IModInfo.
 */
val Mod.modInfo: IModInfo
    get() = this.platformMod as IModInfo

val IModInfo.kritterMod: Mod
    get() = NeoforgePlatform.getOrCreateMod(this)
