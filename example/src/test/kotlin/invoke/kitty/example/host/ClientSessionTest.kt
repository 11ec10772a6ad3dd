/*
 * Starts a client host, checks that every mixin named in Kritter's mixin config has been applied,
 * then records the order in which Kritter's client hooks fire during a played session. The order
 * of calls matters: `host.start()` must come before `Hooks` is built, because the hooks live in
 * classes that only reach the game layer once started. The `seen` list is the shared state; each
 * hook appends one tag, and the test compares the whole list against two expected frames.
 */
package invoke.kitty.example.host

import com.google.gson.JsonParser
import com.mojang.blaze3d.vertex.PoseStack
import invoke.kitty.example.mod.ExampleNetwork
import invoke.kitty.example.mod.Greeting
import invoke.kitty.kritter.client.events.ClientTickEvents
import invoke.kitty.kritter.client.events.render.AfterRenderBlockEntityEvent
import invoke.kitty.kritter.client.events.render.AfterRenderEntityEvent
import invoke.kitty.kritter.client.events.render.BeforeRenderBlockEntityEvent
import invoke.kitty.kritter.client.events.render.BeforeRenderEntityEvent
import invoke.kitty.kritter.client.events.render.LevelRenderEvent
import invoke.kitty.kritter.client.events.render.ReloadLevelRendererEvent
import invoke.kitty.kritter.client.events.render.ResizeLevelRendererEvent
import invoke.kitty.kritter.client.render.batchedAt
import invoke.kitty.kritter.events.ServerConnectionEvents
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.RenderType
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.world.entity.Entity
import net.minecraft.world.level.block.entity.BlockEntity
import net.neoforged.api.distmarker.Dist
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.transformer.ClassInfo
import java.nio.file.Path

/** The client start with Kritter's mixins applied by the host, as FML applies them, and the hooks they give a session. */
class ClientSessionTest {
    @Test
    fun `every Kritter mixin applies, and the session fires its render, level tick and join hooks`(@TempDir gameDir: Path) {
        val host = host(gameDir, Dist.CLIENT)
        host.start()
        // Must run before the check below: a mixin whose target class was never loaded has no
        // applications recorded, so it would be reported as unapplied.
        MixinEnvironment.getCurrentEnvironment().audit() // loads the targets the session does not
        // The config is read through the kritter loader of the game layer; `!!` fails the test if
        // the resource is absent.
        val config = host.gameLayer.findLoader("kritter").getResourceAsStream("kritter.mixins.json")!!.reader().use { JsonParser.parseReader(it).asJsonObject }
        // Joins common and client entries with the package, so package "a.b" and entry "X" give
        // "a.b.X"; the filter below then lists any unapplied mixins by full name.
        val declared = (config["mixins"].asJsonArray + config["client"].asJsonArray).map { config["package"].asString + "." + it.asString }
        // Mixin records each application on the mixin's own class info
        assertEquals(emptyList<String>(), declared.filter { ClassInfo.forName(it).appliedMixins.isEmpty() })

        // Hook tags in firing order, compared whole at the end.
        val seen = mutableListOf<String>()
        val source = Minecraft.getInstance().renderBuffers().bufferSource()
        val type = object : RenderType("example_test") {}
        // Taken before the session so the assertion after it can show that the source later handed
        // out a different buffer for this type.
        val buffer = source.getBuffer(type)
        // Only the constructor's subscriptions are wanted; the instance is dropped.
        Hooks(seen, type)
        val session = printed { host.playSession() }

        // One frame: level tick start and end, the local player's before and after render, then
        // the gem block entity's before render; its after tag is left out because the first render
        // is skipped.
        val frame = listOf("level tick", "/level tick", "before LocalPlayer", "after LocalPlayer", "before GemBlockEntity")
        val end = "end: level true, buffers true"
        // Reload and one resize to 854x480 come first, then two frames; only the second frame adds
        // "after GemBlockEntity", each frame closing with the End tag.
        assertEquals(listOf("reload", "resize 854x480") + frame + end + frame + "after GemBlockEntity" + end, seen)
        // Exactly one print, because the before hook returned false on the first frame.
        assertEquals(1, session.count { it.startsWith("[examplemod] rendering the gem block") })
        assertNotSame(buffer, source.getBuffer(type))
        // Sent by the Join hook subscribed in `Hooks`; the client echoes the greeting it received.
        assertTrue("[examplemod] client got 'Welcome'" in session, "$session")
    }

    /** Subscribes to Kritter's client hooks, once the start has put Kritter's classes in the game layer (JUnit looks at the
     *  test class's methods before that). */
    private class Hooks(seen: MutableList<String>, type: RenderType) {
        /**
         * All subscriptions happen here, in the order below, each appending to `seen`.
         */
        init {
            val minecraft = Minecraft.getInstance()
            val source = minecraft.renderBuffers().bufferSource()
            // Ties the test's render type to the level render's End event; the buffer check in the
            // test relies on it.
            type.batchedAt(LevelRenderEvent.End)
            // Both flags read "true" only if the event's level and buffers are the very instances
            // the client holds.
            LevelRenderEvent.End.calls { seen += "end: level ${level === minecraft.level}, buffers ${buffers === source}" }
            ReloadLevelRendererEvent.calls { seen += "reload" }
            ResizeLevelRendererEvent.calls { width, height -> seen += "resize ${width}x$height" }
            ClientTickEvents.StartLevelTick.calls { seen += "level tick" }
            ClientTickEvents.EndLevelTick.calls { seen += "/level tick" }
            BeforeRenderEntityEvent.calls(object : BeforeRenderEntityEvent {
                // `seen.add` on a list returns true, so every entity render goes ahead, which is
                // why each frame also records the after tag.
                override fun beforeRender(entity: Entity, renderer: EntityRenderer<in Entity>, partialTick: Float, yawRot: Float, poseStack: PoseStack, buffer: MultiBufferSource, light: Int) =
                    seen.add("before ${entity.javaClass.simpleName}")
            })
            AfterRenderEntityEvent.calls(object : AfterRenderEntityEvent {
                override fun afterRender(entity: Entity, renderer: EntityRenderer<in Entity>, yawRot: Float, partialTick: Float, poseStack: PoseStack, buffer: MultiBufferSource, light: Int) {
                    seen += "after ${entity.javaClass.simpleName}"
                }
            })
            BeforeRenderBlockEntityEvent.calls(object : BeforeRenderBlockEntityEvent {
                // The `&&` runs after the tag is added: on the first gem render the count is 1,
                // the result false and the render skipped; on the second the count is 2 and it
                // proceeds.
                override fun beforeRender(blockEntity: BlockEntity, renderer: BlockEntityRenderer<in BlockEntity>, matrices: PoseStack, buffers: MultiBufferSource, partialTick: Float, light: Int, overlay: Int) =
                    seen.add("before ${blockEntity.javaClass.simpleName}") && seen.count { it.startsWith("before Gem") } > 1 // skips the first render
            })
            AfterRenderBlockEntityEvent.calls(object : AfterRenderBlockEntityEvent {
                override fun afterRender(blockEntity: BlockEntity, renderer: BlockEntityRenderer<in BlockEntity>, matrices: PoseStack, buffers: MultiBufferSource, partialTick: Float) {
                    seen += "after ${blockEntity.javaClass.simpleName}"
                }
            })
            // Every player who joins is sent a `Greeting("Welcome")` on the example mod's channel.
            ServerConnectionEvents.Join.calls { player, _, _ -> ExampleNetwork.CHANNEL.sendToPlayer(player, Greeting("Welcome")) }
        }
    }
}
