/*
 * Posts NeoForge game events on a private bus and records in `seen` what Kritter's event listeners
 * receive, so each test can compare that log with the expected order. Each test subscribes through
 * `listen`, which saves an unsubscribe closure in `refs`. The `@AfterEach` method runs those
 * closures, so listeners on Kritter's global events do not carry over into the next test. The
 * fixtures are a server, a server level and a player `Alex` with a packet listener, who is already
 * on the server's player list.
 */
package invoke.kitty.kritter.platform.forge

import com.mojang.authlib.GameProfile
import invoke.kitty.kritter.events.DataPackSyncEvent
import invoke.kitty.kritter.events.InteractionEvents
import invoke.kitty.kritter.events.ServerConnectionEvents
import invoke.kitty.kritter.events.ServerLevelEvents
import invoke.kitty.kritter.events.ServerLifecycleEvents
import invoke.kitty.kritter.events.ServerTickEvents
import invoke.kitty.kritter.utils.event.runAfterServerTicks
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerGamePacketListenerImpl
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.level.Level
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.Vec3
import net.neoforged.bus.EventBus
import net.neoforged.neoforge.event.OnDatapackSyncEvent
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent
import net.neoforged.neoforge.event.level.LevelEvent
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent
import net.neoforged.neoforge.event.server.ServerStartedEvent
import net.neoforged.neoforge.event.server.ServerStoppedEvent
import net.neoforged.neoforge.event.server.ServerStoppingEvent
import net.neoforged.neoforge.event.tick.LevelTickEvent
import net.neoforged.neoforge.event.tick.ServerTickEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.util.UUID

/** NeoForge's game events, posted on a bus with ForgeEvents registered as FML does, reach Kritter's events. */
class ForgeEventsTest {
    /**
     * `Class.forName` is needed because a Kotlin file facade has no `::class` reference.
     * Registering a `Class` makes the bus pick up that class's static event handlers, which is how
     * FML registers them.
     */
    private val bus = EventBus().apply { register(Class.forName("invoke.kitty.kritter.platform.forge.ForgeEventsKt")) }
    private val server = MinecraftServer()
    private val level = ServerLevel(server)
    private val player = newPlayer("Alex")
    private val seen = mutableListOf<String>()

    /**
     * The packet listener built here is not stored; the Join test later checks that the listener
     * it receives is `p.connection`. Adding the player to `playerList` is what makes a sync for
     * all players reach this player.
     */
    private fun newPlayer(name: String) = ServerPlayer(server, level, GameProfile(UUID.randomUUID(), name)).also {
        ServerGamePacketListenerImpl(server, it)
        server.playerList.players += it
    }

    /**
     * `subscribe` returns a handle; the closure keeps the handle so this exact listener can be
     * removed after the test.
     */
    private fun <T : Any> listen(event: invoke.kitty.nullevt.Event<T>, listener: T) {
        val ref = event.subscribe(listener)
        refs += { event.unsubscribe(ref) }
    }

    private val refs = mutableListOf<() -> Unit>()

    /**
     * JUnit makes a new instance for each test by default, so `refs` and `seen` start empty each
     * time even though `refs` is never cleared.
     */
    @org.junit.jupiter.api.AfterEach
    fun unsubscribe() = refs.forEach { it() }

    @Test
    fun `server lifecycle, ticks, levels, connections and datapack sync reach Kritter`() {
        // `s === server` checks that the listener gets the very server object that was posted, not
        // just some server.
        listen(ServerLifecycleEvents.Starting) { s: MinecraftServer -> seen += "starting ${s === server}" }
        listen(ServerLifecycleEvents.Started) { _: MinecraftServer -> seen += "started" }
        listen(ServerLifecycleEvents.Stopping) { _: MinecraftServer -> seen += "stopping" }
        listen(ServerLifecycleEvents.Stopped) { _: MinecraftServer -> seen += "stopped" }
        listen(ServerTickEvents.StartTick) { _: MinecraftServer -> seen += "tick start" }
        listen(ServerTickEvents.EndTick) { _: MinecraftServer -> seen += "tick end" }
        listen(ServerTickEvents.StartLevelTick) { l: ServerLevel -> seen += "level tick start ${l === level}" }
        listen(ServerTickEvents.EndLevelTick) { _: ServerLevel -> seen += "level tick end" }
        listen(ServerLevelEvents.Load) { _: MinecraftServer, l: ServerLevel -> seen += "load ${l === level}" }
        listen(ServerLevelEvents.Unload) { _: MinecraftServer, _: ServerLevel -> seen += "unload" }
        listen(ServerConnectionEvents.Join) { p: ServerPlayer, c: ServerGamePacketListenerImpl, s: MinecraftServer ->
            seen += "join ${p.gameProfile.name} ${c === p.connection && s === server}"
        }
        listen(ServerConnectionEvents.Disconnect) { p: ServerPlayer, _: ServerGamePacketListenerImpl, _: MinecraftServer ->
            seen += "leave ${p.gameProfile.name}"
        }
        // The listener gets the player and a flag that is true only for the sync sent to one
        // joining player.
        listen(DataPackSyncEvent) { p: ServerPlayer, joined: Boolean -> seen += "sync ${p.gameProfile.name} $joined" }
        // Added after `Alex`, so the player list is [Alex, Steve]; the order matters for the sync
        // entries expected below.
        val other = newPlayer("Steve")
        // A client-side level; the events posted for it must add nothing, which is why the
        // expected list has only one load, one level tick start and one unload.
        val clientLevel = object : Level(true) {}

        // The posts follow a server's life from start to stop; `seen` must come out in the same
        // order.
        bus.post(ServerAboutToStartEvent(server))
        bus.post(LevelEvent.Load(level))
        bus.post(LevelEvent.Load(clientLevel))
        bus.post(ServerStartedEvent(server))
        bus.post(ServerTickEvent.Pre(server))
        bus.post(LevelTickEvent.Pre(level))
        bus.post(LevelTickEvent.Pre(clientLevel))
        bus.post(LevelTickEvent.Post(level))
        bus.post(ServerTickEvent.Post(server))
        bus.post(PlayerEvent.PlayerLoggedInEvent(player))
        // A sync for one player gives `sync Alex true`. With a null player it gives one entry per
        // listed player, each with false: `sync Alex false`, then `sync Steve false`.
        bus.post(OnDatapackSyncEvent(server.playerList, player))
        bus.post(OnDatapackSyncEvent(server.playerList, null))
        // Only `other` logs out, so the single leave entry must name Steve.
        bus.post(PlayerEvent.PlayerLoggedOutEvent(other))
        bus.post(ServerStoppingEvent(server))
        bus.post(LevelEvent.Unload(clientLevel))
        bus.post(LevelEvent.Unload(level))
        bus.post(ServerStoppedEvent(server))

        // The client level's Load, Pre tick and Unload are missing from this list, which shows
        // they are filtered out; `load true` and `level tick start true` confirm that the level
        // that got through is the server level.
        assertEquals(
            listOf(
                "starting true", "load true", "started", "tick start", "level tick start true", "level tick end", "tick end",
                "join Alex true", "sync Alex true", "sync Alex false", "sync Steve false", "leave Steve",
                "stopping", "unload", "stopped"
            ),
            seen
        )
    }

    @Test
    fun `a listener that consumes a block use cancels it with its result, PASS leaves it alone`() {
        val hit = BlockHitResult(Vec3(1.5, 2.0, 3.5), Direction.UP, BlockPos(1, 1, 3), false)
        // The listener reads `answer` each time an event is posted, so changing it between posts
        // tests three results with one subscription.
        var answer = InteractionResult.PASS
        // Records the hand and whether the hit result passed in is the very object that was
        // posted.
        listen(InteractionEvents.UseBlock) { _, _, hand, h -> seen += "$hand ${h === hit}"; answer }

        // PASS and FAIL both leave the event uncancelled; only SUCCESS cancels it, and the SUCCESS
        // result is carried over as `cancellationResult`.
        val passed = bus.post(PlayerInteractEvent.RightClickBlock(player, InteractionHand.OFF_HAND, hit.blockPos, hit))
        answer = InteractionResult.FAIL
        val failed = bus.post(PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, hit.blockPos, hit))
        answer = InteractionResult.SUCCESS
        val consumed = bus.post(PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, hit.blockPos, hit))

        assertEquals(listOf("OFF_HAND true", "MAIN_HAND true", "MAIN_HAND true"), seen)
        assertFalse(passed.isCanceled)
        assertFalse(failed.isCanceled)
        assertTrue(consumed.isCanceled)
        assertEquals(InteractionResult.SUCCESS, consumed.cancellationResult)
    }

    /**
     * `EntityInteract` carries no hit position, so the listener gets null.
     * `EntityInteractSpecific` gives the posted `Vec3`, printed as `(0.0, 1.0, 0.0)`. CONSUME and
     * SUCCESS both cancel their events.
     */
    @Test
    fun `entity use, with and without a hit position, and block attack cancel when consumed`() {
        val target = newPlayer("Target")
        listen(InteractionEvents.UseEntity) { _, _, _, entity, hit ->
            seen += "use ${entity === target} ${hit?.location}"
            InteractionResult.CONSUME
        }
        listen(InteractionEvents.AttackBlock) { _, _, _, pos, face -> seen += "attack $pos $face"; InteractionResult.SUCCESS }

        val plain = bus.post(PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target))
        val specific = bus.post(PlayerInteractEvent.EntityInteractSpecific(player, InteractionHand.MAIN_HAND, target, Vec3(0.0, 1.0, 0.0)))
        // The listener gets the posted position and face (`NORTH`), and its SUCCESS cancels the
        // left click.
        val attack = bus.post(PlayerInteractEvent.LeftClickBlock(player, BlockPos(0, 64, 0), Direction.NORTH, PlayerInteractEvent.LeftClickBlock.Action.START))

        assertEquals(listOf("use true null", "use true (0.0, 1.0, 0.0)", "attack ${BlockPos(0, 64, 0)} NORTH"), seen)
        assertTrue(plain.isCanceled && specific.isCanceled && attack.isCanceled)
        assertEquals(InteractionResult.CONSUME, specific.cancellationResult)
    }

    /**
     * `ticks` goes up before the two tick events are posted, so the action sees the number of the
     * tick that is running. It runs during the third of five ticks, giving `ranAt == 3`. A later
     * run would have left 4 or 5.
     */
    @Test
    fun `runAfterServerTicks runs its action once, after the given number of server ticks`() {
        var ranAt = -1
        var ticks = 0
        runAfterServerTicks(3) { ranAt = ticks }
        repeat(5) {
            ticks++
            bus.post(ServerTickEvent.Pre(server))
            bus.post(ServerTickEvent.Post(server))
        }
        assertEquals(3, ranAt)
    }

    /**
     * `AttackEntityEvent` carries no hand. The player was last using an item with the off hand,
     * yet the listener must still get MAIN_HAND; PASS leaves the event uncancelled.
     */
    @Test
    fun `an entity attack is made with the main hand, whatever hand was last used for an item`() {
        val target = newPlayer("Target")
        listen(InteractionEvents.AttackEntity) { _, _, hand, entity, _ -> seen += "$hand ${entity === target}"; InteractionResult.PASS }
        player.startUsingItem(InteractionHand.OFF_HAND)

        val event = bus.post(AttackEntityEvent(player, target))

        assertEquals(listOf("MAIN_HAND true"), seen)
        assertFalse(event.isCanceled)
    }
}
