/*
 * Drives Kritter's client event objects by posting NeoForge events on two private EventBus
 * instances and recording what the registered listeners see. The game bus gets its subscribers
 * from a class looked up by name, and the mod bus gets ForgeClientModEvents. Each test registers
 * its listeners first, then posts platform events in the order a running client would, then
 * compares what was recorded with the expected order. Listeners match the player and level the
 * test created by identity, so only those exact objects count.
 */
package invoke.kitty.kritter.client

import com.mojang.authlib.GameProfile
import com.mojang.blaze3d.vertex.PoseStack
import invoke.kitty.kritter.client.events.ClientConnectionEvents
import invoke.kitty.kritter.client.events.ClientLifecycleEvents
import invoke.kitty.kritter.client.events.ClientTickEvents
import invoke.kitty.kritter.client.events.render.LevelRenderContext
import invoke.kitty.kritter.client.events.render.LevelRenderEvent
import invoke.kitty.kritter.client.platform.forgelike.ForgeClientModEvents
import invoke.kitty.kritter.utils.event.runAfterClientTicks
import net.minecraft.client.Camera
import net.minecraft.client.Minecraft
import net.minecraft.client.main.GameConfig
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.client.player.LocalPlayer
import net.minecraft.client.renderer.LevelRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderBuffers
import net.minecraft.client.renderer.culling.Frustum
import net.neoforged.bus.EventBus
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import net.neoforged.neoforge.event.GameShuttingDownEvent
import net.neoforged.neoforge.event.tick.LevelTickEvent
import org.joml.Matrix4f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import java.util.UUID

/** Kritter's client events, fed by the NeoForge client events its subscribers receive as FML registers them. */
class ClientEventsTest {
    /**
     * Top-level functions live in a file facade class ending in Kt, which Kotlin source cannot
     * name with ::class, so it is loaded by name. Registering a class on an EventBus subscribes
     * its static handlers.
     */
    private val gameBus = EventBus().apply { register(Class.forName("invoke.kitty.kritter.client.platform.forgelike.ForgeClientEventsKt")) }
    private val modBus = EventBus().apply { register(ForgeClientModEvents::class.java) }
    /**
     * The render test assigns its level to this instance before posting stages, and expects the
     * render context to return that same level.
     */
    private val minecraft = Minecraft(GameConfig())
    private val level = ClientLevel()

    @Test
    fun `ticks, connection and lifecycle follow the client events`() {
        // Labels are appended in call order, and the final assertion compares the whole list, so a
        // missing, extra or reordered call fails the test.
        val seen = mutableListOf<String>()
        val player = LocalPlayer(level, ClientPacketListener(), GameProfile(UUID.randomUUID(), "Dev"))
        ClientLifecycleEvents.Start.calls { seen += "start" }
        ClientLifecycleEvents.Stop.calls { seen += "stop" }
        // Join is recorded only when both the connection and the player are the very objects
        // created above.
        ClientConnectionEvents.Join.calls { connection, joined -> if (joined === player && connection === player.connection) seen += "join" }
        ClientConnectionEvents.Disconnect.calls { _, left -> if (left === player) seen += "leave" }
        ClientTickEvents.StartTick.calls { seen += "tick" }
        ClientTickEvents.EndTick.calls { seen += "/tick" }
        ClientTickEvents.StartLevelTick.calls { if (it === level) seen += "level" }
        ClientTickEvents.EndLevelTick.calls { if (it === level) seen += "/level" }
        // The expected list puts this label after the second tick's "/tick" and before "leave", so
        // the task runs once two client ticks have passed.
        runAfterClientTicks(2) { seen += "after 2" }

        // FMLLoadCompleteEvent on the mod bus is what yields "start", which is the first entry of
        // the expected list.
        modBus.post(FMLLoadCompleteEvent())
        gameBus.post(ClientPlayerNetworkEvent.LoggingIn(player))
        // Each round posts client Pre, level Pre, level Post and client Post, which the listeners
        // turn into "tick", "level", "/level", "/tick".
        repeat(2) {
            gameBus.post(ClientTickEvent.Pre())
            gameBus.post(LevelTickEvent.Pre(level))
            gameBus.post(LevelTickEvent.Post(level))
            gameBus.post(ClientTickEvent.Post())
        }
        gameBus.post(ClientPlayerNetworkEvent.LoggingOut(player))
        gameBus.post(GameShuttingDownEvent())

        val tick = listOf("tick", "level", "/level", "/tick")
        // Worked count: start and join, then 2 × 4 tick labels, then after 2, leave and stop, for
        // 13 entries in total.
        assertEquals(listOf("start", "join") + tick + tick + listOf("after 2", "leave", "stop"), seen)
    }

    @Test
    fun `level render stages get their context`() {
        // Each call to stage posts a RenderLevelStageEvent with fresh identity matrices and a
        // partial-tick supplier that returns 0.25f.
        val renderer = LevelRenderer(RenderBuffers(MultiBufferSource.BufferSource()))
        minecraft.level = level
        val contexts = mutableListOf<LevelRenderContext>()
        LevelRenderEvent.AfterSetup.calls { contexts += this }
        LevelRenderEvent.AfterEntities.calls { contexts += this }

        fun stage(stage: RenderLevelStageEvent.Stage) = gameBus.post(RenderLevelStageEvent(
            stage, renderer, PoseStack(), Matrix4f(), Matrix4f(), 0, { 0.25f }, Camera(), Frustum()))
        // The test expects NeoForge's AFTER_SKY stage to reach Kritter's AfterSetup, and
        // AFTER_ENTITIES to reach AfterEntities.
        stage(RenderLevelStageEvent.Stage.AFTER_SKY)
        stage(RenderLevelStageEvent.Stage.AFTER_ENTITIES)

        assertEquals(listOf(LevelRenderEvent.AfterSetup, LevelRenderEvent.AfterEntities), contexts.map { it.stage })
        val context = contexts.last()
        // The partial tick comes from the supplier given to the event.
        assertEquals(0.25f, context.partialTick)
        assertSame(level, context.level)
    }
}
