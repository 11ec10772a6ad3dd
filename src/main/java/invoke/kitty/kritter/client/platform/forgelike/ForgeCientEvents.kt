@file:EventBusSubscriber(value = Dist.CLIENT, modid = "kritter")

package invoke.kitty.kritter.client.platform.forgelike

import invoke.kitty.kritter.client.events.ClientConnectionEvents
import invoke.kitty.kritter.client.events.ClientTickEvents
import invoke.kitty.kritter.client.events.render.LevelRenderEvent
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.player.LocalPlayer
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.EventPriority
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.tick.LevelTickEvent

@SubscribeEvent(priority = EventPriority.HIGH)
fun onPlayerJoin(event: PlayerEvent.PlayerLoggedInEvent) {
    if (!event.entity.isLocalPlayer) return
    val player = event.entity as LocalPlayer
    ClientConnectionEvents.Join.dispatcher(player.connection, player)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onPlayerDisconnect(event: PlayerEvent.PlayerLoggedOutEvent) {
    if (!event.entity.isLocalPlayer) return
    val player = event.entity as LocalPlayer
    ClientConnectionEvents.Disconnect.dispatcher(player.connection, player)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onLevelRenderStage(event: RenderLevelStageEvent) {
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
