/*
 * Bridges NeoForge client events onto the mod's own event dispatchers. The file-level annotation
 * subscribes the top-level handlers to the game event bus on the client only, and each of them
 * runs at HIGH priority. ForgeClientModEvents listens on the mod bus for load completion instead.
 * Handlers forward with little translation: they pass on the player's connection and player, fire
 * start and end tick dispatchers, keep only client levels, and map render stages to
 * LevelRenderEvent values.
 */
@file:EventBusSubscriber(value = [Dist.CLIENT], modid = "kritter")

package invoke.kitty.kritter.client.platform.forgelike

import invoke.kitty.kritter.client.events.ClientConnectionEvents
import invoke.kitty.kritter.client.events.ClientLifecycleEvents
import invoke.kitty.kritter.client.events.ClientTickEvents
import invoke.kitty.kritter.client.events.render.LevelRenderEvent
import net.minecraft.client.multiplayer.ClientLevel
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.EventPriority
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import net.neoforged.neoforge.event.GameShuttingDownEvent
import net.neoforged.neoforge.event.tick.LevelTickEvent

@SubscribeEvent(priority = EventPriority.HIGH)
fun onPlayerJoin(event: ClientPlayerNetworkEvent.LoggingIn) {
    val player = event.player
    ClientConnectionEvents.Join.dispatcher(player.connection, player)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onPlayerDisconnect(event: ClientPlayerNetworkEvent.LoggingOut) {
    // The player on a logout event can be null; with no player there is no connection to report,
    // so Disconnect is not dispatched.
    val player = event.player ?: return
    ClientConnectionEvents.Disconnect.dispatcher(player.connection, player)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onClientStop(event: GameShuttingDownEvent) {
    ClientLifecycleEvents.Stop.dispatcher()
}

@EventBusSubscriber(value = [Dist.CLIENT], modid = "kritter", bus = EventBusSubscriber.Bus.MOD)
object ForgeClientModEvents {
    @SubscribeEvent
    @JvmStatic
    fun onClientStart(event: FMLLoadCompleteEvent) = ClientLifecycleEvents.Start.dispatcher()
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onLevelRenderStage(event: RenderLevelStageEvent) {
    // Only these six stages are forwarded; any other stage returns before a context is built. For
    // example, AFTER_SKY becomes AfterSetup, and AFTER_LEVEL becomes End.
    val stage = when (event.stage) {
        RenderLevelStageEvent.Stage.AFTER_SKY -> LevelRenderEvent.AfterSetup
        RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS -> LevelRenderEvent.AfterTerrain
        RenderLevelStageEvent.Stage.AFTER_ENTITIES -> LevelRenderEvent.AfterEntities
        RenderLevelStageEvent.Stage.AFTER_BLOCK_ENTITIES -> LevelRenderEvent.AfterBlockEntities
        RenderLevelStageEvent.Stage.AFTER_PARTICLES -> LevelRenderEvent.AfterParticles
        RenderLevelStageEvent.Stage.AFTER_LEVEL -> LevelRenderEvent.End
        else -> return
    }
    EventLevelRenderContext(event, stage).dispatch()
}



@SubscribeEvent(priority = EventPriority.HIGH)
fun onBeginClientTick(event: ClientTickEvent.Pre) {
    ClientTickEvents.StartTick.dispatcher()
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onEndClientTick(event: ClientTickEvent.Post) {
    ClientTickEvents.EndTick.dispatcher()
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onBeginLevelTick(event: LevelTickEvent.Pre) {
    val level = event.level
    // The ticking level need not be a ClientLevel; only client levels reach the client level-tick
    // dispatchers.
    if (level is ClientLevel) {
        ClientTickEvents.StartLevelTick.dispatcher(level)
    }
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onEndLevelTick(event: LevelTickEvent.Post) {
    val level = event.level
    if (level is ClientLevel) {
        ClientTickEvents.EndLevelTick.dispatcher(level)
    }
}
