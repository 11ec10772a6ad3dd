/*
 * Applies config values sent by the server on the client and reports problems back to it. A full
 * sync in onSyncConfig records the server's config ids and saves a snapshot of each local config
 * under one key. It then decodes the server bytes into that config and groups validation and
 * decode errors by config id, shows them in chat and ends by sending a completion packet. Single
 * updates in onUpdateClientConfig follow the same steps but reply only when errors occur.
 * Snapshots are restored on disconnect or quarantine, and the synced ids plus canEdit decide
 * whether sendEdit routes a save to the server.
 */
package invoke.kitty.kritter.config.impl.sync.client

import invoke.kitty.kritter.Kritter
import invoke.kitty.kritter.client.events.ClientConnectionEvents
import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.consumeErrors
import invoke.kitty.kritter.config.impl.sync.ConfigSync
import invoke.kitty.kritter.config.impl.sync.ConfigSyncCompleteC2SPacket
import invoke.kitty.kritter.config.impl.sync.ConfigUpdateErrorsC2SPacket
import invoke.kitty.kritter.config.impl.sync.EditConfigC2SPacket
import invoke.kitty.kritter.config.impl.sync.CONFIG_EDIT_DENIED
import invoke.kitty.kritter.config.impl.sync.CONFIG_EDIT_FAILED
import invoke.kitty.kritter.config.impl.sync.CONFIG_EDIT_SUCCESS
import invoke.kitty.kritter.config.impl.sync.CONFIG_SYNC_FAILED
import invoke.kitty.kritter.config.impl.validation.Messages
import invoke.kitty.kritter.config.validation.MessageType0
import invoke.kitty.kritter.config.validation.Severity
import invoke.kitty.kritter.config.validation.ValidationMessage
import invoke.kitty.kritter.network.api.configuration.ConfigurationContext
import invoke.kitty.kritter.network.api.configuration.sendPacket
import net.minecraft.ChatFormatting
import net.minecraft.client.Minecraft
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.client.player.LocalPlayer
import net.minecraft.network.chat.Component
import java.util.concurrent.CopyOnWriteArraySet

object ConfigSyncClient {
    internal val CONFIG_MISSING_ON_CLIENT = MessageType0(
        Kritter.modId("config_missing_on_client"),
        Severity.WARNING,
        "Config missing on client"
    )

    /**
     * The same key is used by takeSnapshot and restoreSnapshot, so a restore returns the values
     * the config had before the server's data was applied.
     */
    private const val SYNC_SNAPSHOT_KEY = "configSync"
    /**
     * Iteration reads a copy of the contents, so adding or removing ids during a loop does not
     * throw.
     */
    private val syncedConfigs = CopyOnWriteArraySet<String>()

    /**
     * Volatile so a value written by a sync is seen by other threads that read it.
     */
    @Volatile
    internal var canEdit = false

    internal fun init() {
        ClientConnectionEvents.Disconnect.calls { handler, player ->
            onDisconnect(handler, player)
        }
    }

    /**
     * Snapshots are restored before the set is cleared, because clearing first would lose the ids
     * that need restoring.
     */
    internal fun onDisconnect(handler: ClientPacketListener, player: LocalPlayer) {
        for (it in syncedConfigs) {
            Config.Registry.get(it)?.restoreSnapshot(SYNC_SNAPSHOT_KEY)
        }
        syncedConfigs.clear()
    }

    internal fun onSyncConfig(context: ConfigurationContext.Client, packet: SyncConfigsS2CPacket) {
        // Stays null until the first error, so a clean sync creates no map and sends an empty one.
        var errors: MutableMap<String, MutableList<ConfigSync.Error>>? = null
        // Ids from an earlier sync are dropped from tracking here without restoring their
        // snapshots.
        syncedConfigs.clear()
        syncedConfigs.addAll(packet.configs.keys)
        canEdit = packet.canEdit
        // Runs before the loop, so the quarantined ids are removed from the set that was just
        // filled and restored from any earlier snapshot.
        handleQuarantined(QuarantinedConfigsS2CPacket(packet.quarantined))
        Kritter.LOGGER.info("Received configs from server: {}", syncedConfigs)

        for ((id, data) in packet.configs) {
            // A config the client lacks is recorded with a null field path, and continue skips
            // decoding it.
            val config = Config.Registry.get(id) ?: run {
                errors = addError(errors, id, null, CONFIG_MISSING_ON_CLIENT(null))
                continue
            }

            try {
                // The snapshot is taken before decoding, so it still exists for a later restore
                // even if the decode throws.
                config.takeSnapshot(SYNC_SNAPSHOT_KEY, null)
                ConfigSync.SERIALFORMAT.decodeFromByteArray(config.serializer, data)

                // Each validation message is stored under this config id with the path of its
                // field.
                config.consumeErrors { field, result ->
                    for (message in result.messages) {
                        errors = addError(errors, id, field.path, message)
                    }
                }
            } catch (ex: Exception) {
                Kritter.LOGGER.error("Error receiving config from server {}", id, ex)
                errors = addError(errors, id, null, Messages.ERROR_RECEIVING_CONFIG(null, ex))
            }
        }
        val player = Minecraft.getInstance().player
        // Chat output needs a player, but the errors are still sent to the server below either
        // way.
        if (errors?.isNotEmpty() == true && player != null) {
            player.displayClientMessage(CONFIG_SYNC_FAILED, false)
            // Chat lists only the failing ids, and the full messages go to the log.
            for ((id, error) in errors!!) {
                player.displayClientMessage(Component.literal(" - $id").withStyle(ChatFormatting.RED), false)
                Kritter.LOGGER.error(
                    "Error(s) when loding config from server [$id]:\n${
                        error.joinToString("\n") { it.message.messageString }
                    }"
                )
            }
        }
        context.sendPacket(ConfigSync.CHANNEL, ConfigSyncCompleteC2SPacket(errors ?: emptyMap()))
    }

    /**
     * An id unknown on the client is ignored, and no reply is sent.
     */
    internal fun onUpdateClientConfig(packet: UpdateConfigS2CPacket) {
        val config = Config.Registry.get(packet.id) ?: return
        val errors = mutableListOf<ConfigSync.Error>()
        // A config that arrives here before any full sync gets its snapshot now. One already
        // tracked keeps its first snapshot, so it is not overwritten with server values.
        if (!syncedConfigs.contains(packet.id)) {
            syncedConfigs.add(packet.id)
            config.takeSnapshot(SYNC_SNAPSHOT_KEY, null)
        }
        try {
            ConfigSync.SERIALFORMAT.decodeFromByteArray(config.serializer, packet.newData)

            config.consumeErrors { field, result ->
                for (msg in result.messages) {
                    errors += ConfigSync.Error(
                        field.path,
                        msg
                    )
                }
            }
        } catch (ex: Exception) {
            val message = Messages.ERROR_RECEIVING_CONFIG(null, ex)
            errors += ConfigSync.Error(
                null,
                message
            )
        }
        // Nothing is sent when the update applies without errors.
        if (errors.isNotEmpty()) {
            ConfigSync.CHANNEL.sendToServer(
                ConfigUpdateErrorsC2SPacket(
                    config.id,
                    errors
                )
            )
        }
    }

    /**
     * Saving a config synced from the server sends it to the server, if the server allows this player to edit.
     * @return false when the config is the client's own, to be saved locally
     */
    fun sendEdit(config: Config): Boolean {
        // For example, an id that was never synced returns false. An id that was synced while
        // canEdit is false shows the denied message and returns true, so it is not saved locally
        // either.
        if (config.id !in syncedConfigs) return false
        if (canEdit) {
            ConfigSync.CHANNEL.sendToServer(EditConfigC2SPacket(config.id, ConfigSync.SERIALFORMAT.encodeToByteArray(config.serializer, Unit)))
        } else {
            // Calls the handler for the server's denial directly, which reuses its chat message.
            onFailedPermissionsCheck(FailedPermissionCheckS2CPacket)
        }
        return true
    }

    internal fun handleQuarantined(packet: QuarantinedConfigsS2CPacket) {
        syncedConfigs.removeAll(packet.ids)
        for (it in packet.ids) {
            Config.Registry.get(it)?.restoreSnapshot(SYNC_SNAPSHOT_KEY)
        }
    }


    internal fun onFailedPermissionsCheck(packet: FailedPermissionCheckS2CPacket) {
        val player = Minecraft.getInstance().player ?: return
        player.displayClientMessage(CONFIG_EDIT_DENIED, false)
    }

    internal fun onEditSuccess(packet: ConfigEditSuccessS2CPacket) {
        val player = Minecraft.getInstance().player ?: return
        player.displayClientMessage(CONFIG_EDIT_SUCCESS, false)
    }

    internal fun onEditError(packet: ConfigEditFailedS2CPacket) {
        // Writes the server's data back into the config before the player check, so the values are
        // reset even when no player exists.
        val config = Config.Registry.get(packet.id) ?: return
        ConfigSync.SERIALFORMAT.decodeFromByteArray(config.serializer, packet.serverData)
        val player = Minecraft.getInstance().player ?: return

        player.displayClientMessage(CONFIG_EDIT_FAILED, false)
        // Builds one message: the id, then one red line per error with its path, severity and
        // text.
        var message = Component.literal(packet.id)
        for (error in packet.errors) {
            message.append(
                Component.literal("\n ${error.path}: ").withStyle(ChatFormatting.RED)
                    .append(error.message.type.severity.toComponent())
                    .append(error.message.toComponent())
            )
        }

        player.displayClientMessage(message, false)
    }

    /**
     * Returns the map so callers can reassign it. For example, a null map with id "a" becomes
     * {"a": [error]}, and later calls append to that list.
     */
    private fun addError(
        errors: MutableMap<String, MutableList<ConfigSync.Error>>?,
        configId: String,
        fieldPath: String?,
        message: ValidationMessage
    ): MutableMap<String, MutableList<ConfigSync.Error>> {
        return (errors ?: mutableMapOf()).apply {
            getOrPut(configId) { mutableListOf() }
                .add(ConfigSync.Error(fieldPath, message))
        }
    }
}
