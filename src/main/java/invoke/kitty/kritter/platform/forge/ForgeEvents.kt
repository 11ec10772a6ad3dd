/*
 * Forwards NeoForge game-bus events to Kritter's own event dispatchers on the server side. Each
 * top-level function is registered through the file-level subscriber at HIGH priority. Each one
 * turns a NeoForge event into the arguments its dispatcher expects and calls it. For interaction
 * events, the returned result is written back onto the NeoForge event, so a listener's result can
 * cancel the game's normal handling. Client-only sources, meaning the local player and non-server
 * levels, are filtered out before dispatch.
 */
@file:EventBusSubscriber(modid = "kritter")

package invoke.kitty.kritter.platform.forge

import invoke.kitty.kritter.events.DataPackSyncEvent
import invoke.kitty.kritter.events.InteractionEvents
import invoke.kitty.kritter.events.ServerConnectionEvents
import invoke.kitty.kritter.events.ServerLevelEvents
import invoke.kitty.kritter.events.ServerLifecycleEvents
import invoke.kitty.kritter.events.ServerTickEvents
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.phys.EntityHitResult
import net.neoforged.bus.api.EventPriority
import net.neoforged.bus.api.SubscribeEvent
import net.neoforged.fml.common.EventBusSubscriber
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

@SubscribeEvent(priority = EventPriority.HIGH)
fun onPlayerJoin(event: PlayerEvent.PlayerLoggedInEvent) {
	// A local player is the client-side player, not a ServerPlayer, so returning here keeps the
	// cast below from failing.
	if (event.entity.isLocalPlayer) {
		return
	}
	
	val player = event.entity as ServerPlayer
	
	ServerConnectionEvents.Join.dispatcher(
		player,
		player.connection,
		player.server
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onPlayerDisconnect(event: PlayerEvent.PlayerLoggedOutEvent) {
	if (event.entity.isLocalPlayer) {
		return
	}
	
	val player = event.entity as ServerPlayer
	
	// Passes the same three values as the join handler, so listeners get a matching shape for both
	// ends of a connection.
	ServerConnectionEvents.Disconnect.dispatcher(
		player, player.connection, player.server
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onUseBlock(event: PlayerInteractEvent.RightClickBlock) {
	val result = InteractionEvents.UseBlock.dispatcher(
		event.entity,
		event.level,
		event.hand,
		event.hitVec
	)
	
	// The event is cancelled only when the dispatched result consumes the action; a pass-through
	// result lets other handlers and vanilla logic run.
	event.isCanceled = result.consumesAction()
	// Setting this alongside cancellation makes the listener's result the one the game reports for
	// the interaction.
	event.cancellationResult = result
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onAttackBlock(event: PlayerInteractEvent.LeftClickBlock) {
	val result = InteractionEvents.AttackBlock.dispatcher(
		event.entity,
		event.level,
		event.hand,
		event.pos,
		event.face!!
	)
	
	// Only cancellation is applied here; no cancellation result is stored, unlike the use
	// handlers.
	event.isCanceled = result.consumesAction()
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onUseEntity(event: PlayerInteractEvent.EntityInteract) {
	// The plain entity interaction carries no hit location, so null is passed as the hit.
	val result = InteractionEvents.UseEntity.dispatcher(
		event.entity,
		event.level,
		event.hand,
		event.target,
		null
	)
	
	event.isCanceled = result.consumesAction()
	event.cancellationResult = result
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onUseEntitySpecific(event: PlayerInteractEvent.EntityInteractSpecific) {
	// Builds a hit result from the target and its local position, so listeners of the shared
	// UseEntity dispatcher can tell this case apart from the null-hit one.
	val hit = EntityHitResult(
		event.target, event.localPos
	)
	
	val result = InteractionEvents.UseEntity.dispatcher(
		event.entity,
		event.level,
		event.hand,
		event.target,
		hit
	)
	
	event.isCanceled = result.consumesAction()
	event.cancellationResult = result
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onAttackEntity(event: AttackEntityEvent) {
	// AttackEntityEvent exposes no hand, so the main hand is always reported.
	val result = InteractionEvents.AttackEntity.dispatcher(
		event.entity,
		event.entity.level(),
		InteractionHand.MAIN_HAND,
		event.target,
		null
	)
	
	event.isCanceled = result.consumesAction()
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onLevelLoad(event: LevelEvent.Load) {
	// Client levels end the handler here, so only server levels reach Load listeners.
	val level = event.level as? ServerLevel ?: return
	
	ServerLevelEvents.Load.dispatcher(
		level.server,
		level
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onLevelUnload(event: LevelEvent.Unload) {
	val level = event.level as? ServerLevel ?: return
	
	ServerLevelEvents.Unload.dispatcher(
		level.server,
		level
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onServerStarting(event: ServerAboutToStartEvent) {
	ServerLifecycleEvents.Starting.dispatcher(
		event.server
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onServerStarted(event: ServerStartedEvent) {
	ServerLifecycleEvents.Started.dispatcher(
		event.server
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onServerStopping(event: ServerStoppingEvent) {
	ServerLifecycleEvents.Stopping.dispatcher(
		event.server
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onServerStopped(event: ServerStoppedEvent) {
	ServerLifecycleEvents.Stopped.dispatcher(
		event.server
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onDatapackSync(event: OnDatapackSyncEvent) {
	// A non-null player means the sync targets one player, flagged true; otherwise every player in
	// the list is dispatched individually with false.
	if (event.player != null) {
		DataPackSyncEvent.dispatcher(
			event.player!!,
			true
		)
	} else {
		for (player in event.playerList.players) {
			DataPackSyncEvent.dispatcher(
				player,
				false
			)
		}
	}
}

/**
 * Pre and Post map to the start and end tick dispatchers, so listeners run before and after the
 * server's tick work.
 */
@SubscribeEvent(priority = EventPriority.HIGH)
fun onServerTickPre(event: ServerTickEvent.Pre) {
	ServerTickEvents.StartTick.dispatcher(
		event.server
	)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onServerTickPost(event: ServerTickEvent.Post) {
	ServerTickEvents.EndTick.dispatcher(
		event.server
	)
}

/**
 * The dispatcher is passed to let as a function value, so it runs only for server levels and
 * receives the level as its single argument.
 */
@SubscribeEvent(priority = EventPriority.HIGH)
fun onLevelTickPre(event: LevelTickEvent.Pre) {
	(event.level as? ServerLevel)?.let(ServerTickEvents.StartLevelTick.dispatcher)
}

@SubscribeEvent(priority = EventPriority.HIGH)
fun onLevelTickPost(event: LevelTickEvent.Post) {
	(event.level as? ServerLevel)?.let(ServerTickEvents.EndLevelTick.dispatcher)
}
