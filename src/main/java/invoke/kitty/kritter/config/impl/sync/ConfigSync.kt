/*
 * Keeps synced configs consistent between a server and its clients over one versioned network
 * channel. While a player is still in the configuration phase, SyncConfigsTask sends the
 * serialized data of every non-quarantined synced config, and the client's completion packet
 * reports any errors before the task is finished. During play, reloads and accepted client edits
 * are broadcast as update packets, and the quarantine set is rebroadcast each time it changes. The
 * shared server reference is set when the server starts and cleared when it stops, and the
 * broadcasting helpers do nothing while it is null.
 */
package invoke.kitty.kritter.config.impl.sync

import com.mojang.authlib.GameProfile

import invoke.kitty.kritter.Kritter
import invoke.kitty.kritter.KritterConfig
import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.SyncedConfig
import invoke.kitty.kritter.config.api.consumeErrors
import invoke.kitty.kritter.config.impl.sync.client.ConfigEditFailedS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.ConfigEditSuccessS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.ConfigSyncClient
import invoke.kitty.kritter.config.impl.sync.client.FailedPermissionCheckS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.QuarantinedConfigsS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.SyncConfigsS2CPacket
import invoke.kitty.kritter.config.impl.sync.client.UpdateConfigS2CPacket
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.ValidationMessage
import invoke.kitty.kritter.config.validation.ValidationMessageSerializer
import invoke.kitty.kritter.events.DataPackSyncEvent
import invoke.kitty.kritter.events.ServerLifecycleEvents
import invoke.kitty.kritter.network.api.HandlerThread
import invoke.kitty.kritter.network.api.create
import invoke.kitty.kritter.network.api.PlayerLookup
import invoke.kitty.kritter.network.api.configuration.ConfigurationContext
import invoke.kitty.kritter.network.api.configuration.ConfigurationTask
import invoke.kitty.kritter.network.api.configuration.sendPacket
import invoke.kitty.kritter.network.impl.createPacketType
import invoke.kitty.kritter.serialization.buf.NettyBuffers
import invoke.kitty.kritter.serialization.builtins.minecraftSerializersModule

import java.util.concurrent.CopyOnWriteArraySet

import kotlinx.serialization.Serializable

import net.minecraft.ChatFormatting
import net.minecraft.network.chat.Component
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerPlayer

object ConfigSync {
    /**
     * Used for both encoding and decoding config data; each call passes Unit as the value, so the
     * bytes come from, or go into, the config object's own state, which onEditServerConfig relies
     * on when it discards the decoded result.
     */
    internal val SERIALFORMAT: NettyBuffers by lazy { NettyBuffers(minecraftSerializersModule) }

    /**
     * A copy-on-write set, so sync packets can iterate a stable view of it while config loads add
     * or remove ids.
     */
    internal val QUARANTINED: MutableSet<String> = CopyOnWriteArraySet()

    /**
     * Set by the Starting event and cleared by Stopped; null means no running server.
     */
    internal var server: MinecraftServer? = null

    /**
     * Registered with protocol version 1; handlers that change or show config state run on the
     * main thread, while the sync, quarantine and error-report handlers run on the network thread.
     */
    internal val CHANNEL = create(Kritter.modId("sync"), 1) {
        // s2c configuration task
        configurationTask(SyncConfigsTaskFactory)
        configurationS2C(
            SyncConfigsS2CPacket.Descriptor,
            HandlerThread.NETWORK,
            ConfigSyncClient::onSyncConfig
        )

        // c2s configuration
        configurationC2S(
            createPacketType(
                ConfigSyncCompleteC2SPacket::class
            ), HandlerThread.NETWORK, ConfigSync::onCompleteConfigSync
        )

        // s2c play
        playS2C(
            createPacketType(
                QuarantinedConfigsS2CPacket::class
            ), HandlerThread.NETWORK, ConfigSyncClient::handleQuarantined
        )

        playS2C(
            createPacketType(
                FailedPermissionCheckS2CPacket::class
            ), HandlerThread.MAIN, ConfigSyncClient::onFailedPermissionsCheck
        )
        playS2C(
            createPacketType(
                ConfigEditSuccessS2CPacket::class
            ), HandlerThread.MAIN, ConfigSyncClient::onEditSuccess
        )
        playS2C(
            createPacketType(
                ConfigEditFailedS2CPacket::class
            ), HandlerThread.MAIN, ConfigSyncClient::onEditError
        )

        playS2C(
            createPacketType(
                UpdateConfigS2CPacket::class
            ), HandlerThread.MAIN, ConfigSyncClient::onUpdateClientConfig
        )

        // c2s play
        playC2S(
            createPacketType(
                EditConfigC2SPacket::class
            ), HandlerThread.MAIN, ConfigSync::onEditServerConfig
        )
        playC2S(
            createPacketType(
                ConfigUpdateErrorsC2SPacket::class
            ), HandlerThread.NETWORK, ConfigSync::handleConfigUpdateErrors
        )
    }

    internal fun init() {
        // Initializes the channel, then hooks lifecycle and datapack-sync events so the server
        // reference and resyncs follow the server's state.
        CHANNEL.initialize()
        ServerLifecycleEvents.Starting.calls { server = it }
        ServerLifecycleEvents.Stopped.calls { server = null }
        DataPackSyncEvent.calls(ResyncConfigsOnDataPackSync(this))
    }

    internal fun updateAfterLoad(config: SyncedConfig) {
        val server = this.server ?: return
        // The bytes are encoded once, and the same packet goes to every recipient.
        val clientboundUpdate = UpdateConfigS2CPacket(config.id, SERIALFORMAT.encodeToByteArray(config.serializer, Unit))
        // As in SyncConfigsTask, the singleplayer owner is left out and never receives these
        // updates.
        CHANNEL.broadcast(
            PlayerLookup.all(server).filter { !server.isSingleplayerOwner(it.gameProfile) }, clientboundUpdate
        )
    }

    /** After a config loads: a synced one is pushed to the clients, or withheld from sync while its load fails. */
    internal fun afterLoad(config: SyncedConfig, loaded: Boolean) {
        // A successful load lifts any quarantine before pushing data; a failed load only
        // quarantines, so clients learn the id but get no new data.
        if (loaded) {
            clearQuarantine(config)
            updateAfterLoad(config)
        } else {
            setQuarantine(config)
        }
    }

    internal fun clearQuarantine(config: Config) {
        // Removing an absent id changes nothing, but the list is still rebroadcast.
        QUARANTINED.remove(config.id)
        syncQuarantined()
    }

    internal fun setQuarantine(config: Config) {
        QUARANTINED.add(config.id)
        syncQuarantined()
    }

    private fun syncQuarantined() {
        val server = this.server ?: return
        // toSet copies the set, so the packet carries this moment's ids and not the live set.
        CHANNEL.broadcast(PlayerLookup.all(server), QuarantinedConfigsS2CPacket(QUARANTINED.toSet()))
    }

    private fun isAllowedToEdit(server: MinecraftServer, profile: GameProfile): Boolean {
        // An allowlisted name or UUID string grants access at once, skipping both the permission
        // level and the deny list, so a player on both lists may edit.
        if (profile.name in KritterConfig.allowedPlayers || profile.id.toString() in KritterConfig.allowedPlayers) {
            return true
        }

        val perms = server.getProfilePermissions(profile)
        // -1 means the server's operator level; for example, with the setting at 2, a player of
        // level 4 passes unless denied.
        val required = if (KritterConfig.requiredPermissionLevel == -1) {
            server.operatorUserPermissionLevel
        } else {
            KritterConfig.requiredPermissionLevel
        }

        val deny = profile.name in KritterConfig.deniedPlayers || profile.id.toString() in KritterConfig.deniedPlayers

        return perms >= required && !deny
    }

    internal fun resyncConfigs(player: ServerPlayer, isInitial: Boolean) {
        // An initial sync sends nothing here; later ones send one update per non-quarantined
        // config, and unlike the broadcasts they do not skip the singleplayer owner.
        if (isInitial) return
        for (config in Config.Registry.configsToSync) {
            if (config.id in QUARANTINED) continue
            CHANNEL.sendToPlayer(player, UpdateConfigS2CPacket(config.id, SERIALFORMAT.encodeToByteArray(config.serializer, Unit)))
        }
    }

    /**
     * The path is null when the error belongs to no field, as with an exception while decoding an
     * edit.
     */
    @Serializable
    data class Error(
        val path: String?,
        @Serializable(with = ValidationMessageSerializer::class)
        val message: ValidationMessage,
    )

    class SyncConfigsTask(
        val server: MinecraftServer,
        val owner: GameProfile,
    ) : ConfigurationTask {
        /**
         * The companion Key identifies this task, and onCompleteConfigSync finishes it through
         * that Key.
         */
        override val key: ConfigurationTask.Key = Key

        override fun run(context: ConfigurationContext.Server) {
            // Both early exits finish the task at once; otherwise it stays open until the client's
            // completion packet arrives.
            if (!Config.Registry.hasConfigsToSync) {
                context.finishTask(key)
                Kritter.LOGGER.info("No configs to sync. Skipping for player {}", owner.name)
                return
            }
            if (server.isSingleplayerOwner(owner)) {
                context.finishTask(key)
                Kritter.LOGGER.info("Player {} is singleplayer owner, skipping config sync", owner.name)
                return
            }

            Kritter.LOGGER.info("Started config sync for player {}", owner.name)
            // Quarantined configs send no data, but their ids still travel in the packet's
            // quarantine set.
            val configs = Config.Registry.configsToSync
                .filterNot { QUARANTINED.contains(it.id) }.associate { it.id to SERIALFORMAT.encodeToByteArray(it.serializer, Unit) }
            Kritter.LOGGER.info("Sending configs to client: {}", configs.keys)
            // The edit permission is evaluated now, at join time, and sent to the client with the
            // data.
            context.sendPacket(
                CHANNEL, SyncConfigsS2CPacket(configs, QUARANTINED, isAllowedToEdit(server, owner))
            )
        }

        companion object Key : ConfigurationTask.Key()
    }

    private fun onCompleteConfigSync(
        context: ConfigurationContext.Server, packet: ConfigSyncCompleteC2SPacket, server: MinecraftServer
    ) {
        val errorsComponent = Component.empty()
        var shouldKick = false
        // Ids that are unknown or not synced are skipped, so their errors appear in neither the
        // message nor the kick reason.
        for ((configId, errors) in packet.errors) {
            val config = Config.Registry.get(configId) as? SyncedConfig ?: continue
            // One reported config with disconnectOnError is enough to kick the player.
            if (config.disconnectOnError) shouldKick = true
            errorsComponent.append(configId)
            for ((path, message) in errors) {
                errorsComponent.append(Component.literal("\n $path: ")).append(message.type.severity.toComponent())
                    .append(" ").append(message.toComponent())
            }
        }

        // The test is on the raw error map, so a map of only skipped ids still logs the header
        // with an empty body.
        if (packet.errors.isNotEmpty()) {
            server.sendSystemMessage(
                Component.literal("Failed to sync configs:").withStyle(ChatFormatting.RED).append(
                    errorsComponent
                )
            )
        }

        if (shouldKick) {
            // The task is still finished after a disconnect.
            context.disconnect(errorsComponent)
        }
        Kritter.LOGGER.info("Finished config sync")
        context.finishTask(SyncConfigsTask.Key)
    }

    private fun handleConfigUpdateErrors(
        packet: ConfigUpdateErrorsC2SPacket, server: MinecraftServer, sender: ServerPlayer
    ) {
        // Errors for unknown or unsynced ids are dropped without any log.
        val config = Config.Registry.get(packet.id) as? SyncedConfig ?: return
        val errorsComponent = Component.literal(packet.id)
        for (error in packet.errors) {
            errorsComponent.append("\n ${error.path}: ").append("[${error.message.type.severity}] ")
                .append(error.message.toComponent())
        }
        // The player is disconnected first; the server message is still sent afterwards.
        if (config.disconnectOnError) sender.connection.disconnect(errorsComponent)

        server.sendSystemMessage(
            Component.literal("Config sync error on client ${sender.gameProfile.name}:\n")
                .append(errorsComponent)
                .withStyle(ChatFormatting.RED)
        )
    }

    private fun onEditServerConfig(packet: EditConfigC2SPacket, server: MinecraftServer, sender: ServerPlayer) {
        val gameProfile = sender.gameProfile

        if (!isAllowedToEdit(server, gameProfile)) {
            CHANNEL.sendToPlayer(sender, FailedPermissionCheckS2CPacket)
            return
        }

        val config = Config.Registry.get(packet.id) as? SyncedConfig ?: return
        // Captured before decoding, so a rejected edit can send the client the server's unchanged
        // values.
        val oldData = SERIALFORMAT.encodeToByteArray(config.serializer, Unit)

        val errors = ArrayList<Error>()

        try {
            // Decoding writes straight into the config, so this snapshot is what undoes a rejected
            // edit.
            config.takeSnapshot("editFromClient")
            SERIALFORMAT.decodeFromByteArray(config.serializer, packet.newData)
            config.consumeErrors { field, result ->
                for (msg in result.messages) {
                    errors.add(Error(field.path, msg))
                }
            }
        } catch (ex: Exception) {
            // Any exception, from the snapshot, the decode or the error scan, becomes a path-less
            // error and so also triggers the rollback.
            errors.add(Error(null, Messages.ERROR_RECEIVING_CONFIG(null, ex)))
        }

        // Validation messages and exceptions lead to the same rollback and failure reply.
        if (errors.isNotEmpty()) {
            config.restoreSnapshot("editFromClient")
            CHANNEL.sendToPlayer(sender, ConfigEditFailedS2CPacket(config.id, oldData, errors))
            return
        }

        CHANNEL.sendToPlayer(sender, ConfigEditSuccessS2CPacket)

        // Encoded again from the config, so other players get what the server now holds instead of
        // the client's raw bytes.
        val newData = SERIALFORMAT.encodeToByteArray(config.serializer, Unit)

        // broadcast update
        CHANNEL.broadcast(
            PlayerLookup.all(server).filter { !server.isSingleplayerOwner(it.gameProfile) }, UpdateConfigS2CPacket(config.id, newData)
        )
    }
}
