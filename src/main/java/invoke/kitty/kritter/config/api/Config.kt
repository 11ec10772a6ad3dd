/*
 * Keeps a config's elements in memory, reads them from and writes them to a file through its
 * format's serializer, and keeps a stack of keyed snapshots so a failed load rolls back to the
 * values from before it. The top snapshot's source path is where save and reload go, so a config
 * with no path neither saves nor reloads. The nested Registry maps ids to configs, decides whether
 * and where each one loads, loads level-stored configs when a world starts, restores their values
 * when it ends, and saves global configs when the game stops. initialize must run before save or
 * reload.
 */
package invoke.kitty.kritter.config.api

import invoke.kitty.kritter.client.events.ClientLifecycleEvents
import invoke.kitty.kritter.config.impl.snapshot.ConfigSnapshot
import invoke.kitty.kritter.config.impl.sync.ConfigSync
import invoke.kitty.kritter.config.impl.sync.client.ConfigSyncClient
import invoke.kitty.kritter.config.serialization.ConfigFormat
import invoke.kitty.kritter.config.serialization.ConfigSerializer
import invoke.kitty.kritter.config.validation.Severity
import invoke.kitty.kritter.events.ServerLevelEvents
import invoke.kitty.kritter.events.ServerLifecycleEvents
import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side
import invoke.kitty.kritter.serialization.builtins.minecraftSerializersModule
import java.nio.file.Files
import java.nio.file.Path
import java.util.LinkedHashSet
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import kotlin.io.path.createParentDirectories
import kotlin.io.path.inputStream
import kotlin.io.path.outputStream
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.overwriteWith
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.storage.LevelResource
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class Config(
    val id: String,
    val format: ConfigFormat,
    val side: ConfigSide = ConfigSide.COMMON,
    val storage: StorageLocation = StorageLocation.GLOBAL,
    serializers: SerializersModule = minecraftSerializersModule
): ConfigElementContainer() {
    private val logger = LoggerFactory.getLogger("Config $id")
    /**
     * The format's own module is overwritten by the passed one, so the passed serializers win
     * where both define one.
     */
    internal open val serializers = format.includedSerializersModule.overwriteWith(serializers)

    val serializersModule get() = serializers

    lateinit var serializer: ConfigSerializer
        private set

    /**
     * Holds at most one snapshot per key, because takeSnapshot first removes any snapshot with the
     * same key.
     */
    private val snapshots = Stack<ConfigSnapshot>()

    /**
     * The "initial" snapshot has a null source, so if Registry returns no path, save and reload
     * return false. A failed first load pops "initialLoad" back off, leaving "initial" on top, so
     * save and reload are disabled for that config afterwards.
     */
    fun initialize() {
        logger.debug("Intializing config '{}' with format {}", id, format)

        initializeMembers(this, id)
        serializer = ConfigSerializer(this, format, id)
        takeSnapshot("initial", null)

        Registry.register(this)?.let {
            takeSnapshot("initialLoad", it)
            if (!load(it, saveIfMissing = true)) {
                restoreSnapshot("initialLoad")
            }
        }
    }

    // A client saving a config synced from the server sends it to the server instead
    fun save() = (Loader.ENVIRONMENT == Side.CLIENT && ConfigSyncClient.sendEdit(this)) || snapshots.last().loadedFrom?.let {
        saveTo(it)
        true
    } ?: false

    /**
     * On success the "reload" snapshot stays on top with the same path. On failure it is popped
     * and its values are loaded back.
     */
    fun reload() = snapshots.last().loadedFrom?.let {
        takeSnapshot("reload", it)
        load(it).also { result ->
            if (!result) restoreSnapshot("reload")
        }
    } ?: false

    // A synced config is pushed to the clients after each load, or withheld from sync while its load fails
    private fun load(from: Path, saveIfMissing: Boolean = false): Boolean =
        readFrom(from, saveIfMissing).also { loaded -> if (this is SyncedConfig) ConfigSync.afterLoad(this, loaded) }

    /**
     * A missing file counts as success, and defaults are written only when saveIfMissing is set. A
     * read exception returns false. Validation messages are only logged and never fail the load.
     */
    private fun readFrom(from: Path, saveIfMissing: Boolean): Boolean {
        // The id may contain '/' to place the file in subdirectories
        val pathSegments = withExtension(this.id, this.format.fileExtension).split('/')
        // For example, id "mymod/client" with extension "toml" resolves to from/mymod/client.toml.
        val file = pathSegments.fold(from) { acc, segment -> acc.resolve(segment) }

        if (!Files.exists(file)) {
            if (saveIfMissing) {
                saveTo(from)
            }
            return true
        }

        try {
            file.inputStream().use { format.read(serializer, it) }
        } catch (e: Exception) {
            logger.error("Error loading config {}", id, e)
            return false
        }

        consumeErrors { field, (messages) ->
            for (message in messages) {
                // When the path lacks the "id/" prefix, substringAfter returns the whole path.
                val pathWithoutId = field.path.substringAfter("$id/")
                val err = "[${message.type.severity}] Field '$pathWithoutId': ${message.messageString}"

                if (message.type.severity >= Severity.ERROR) {
                    logger.error(err)
                } else {
                    logger.warn(err)
                }
            }
        }

        logger.debug("Successfully loaded config {}", id)
        return true
    }

    /**
     * Uses the same path scheme as readFrom and creates missing parent directories first.
     */
    private fun saveTo(to: Path) {
        val pathSegments = withExtension(this.id, this.format.fileExtension).split('/')
        val file = pathSegments.fold(to) { acc, segment -> acc.resolve(segment) }

        file.createParentDirectories()
        file.outputStream().use { format.write(serializer, it) }
    }

    /**
     * The default is evaluated before the removal, so it takes the path of the current top, even
     * when that top has the same key.
     */
    internal fun takeSnapshot(key: String, source: Path? = snapshots.lastElement().loadedFrom) {
        snapshots.removeAll { it.key == key }

        logger.debug("Taking snapshot '{}'", key)
        synchronized(snapshots) {
            snapshots.push(ConfigSnapshot(key, this, source))
        }
    }

    /**
     * An unknown key does nothing. Otherwise every newer snapshot is discarded and the key's own
     * snapshot is popped and loaded. For example, [initial, initialLoad, reload] restored to
     * "initialLoad" loads initialLoad's values and leaves [initial].
     */
    internal fun restoreSnapshot(key: String) {
        if (key == "initial") throw Error("Cannot restore initial snapshot, use 'reset()' instead")

        logger.debug("Restoring snapshot '{}'", key)
        synchronized(snapshots) {
            if (snapshots.any { it.key == key }) {
                while (snapshots.lastOrNull()?.key != key) snapshots.pop()
                snapshots.pop().load()
            }
        }
    }

    /**
     * With an empty extension the id is used unchanged.
     */
    private fun withExtension(base: String, extension: String) =
        if (extension.isEmpty()) base
        else "$base.$extension"

    object Registry {
        // LevelResource's constructor is not public
        private val LEVEL_CONFIGS =
            LevelResource::class.java.getDeclaredConstructor(String::class.java)
                .apply { isAccessible = true }
                .newInstance("config")

        private val CONFIG_MAP = ConcurrentHashMap<String, Config>()
        /**
         * The insertion order is kept, so configsToSync yields configs in registration order.
         */
        private val syncedConfigs = LinkedHashSet<SyncedConfig>()

        internal val configsToSync get() = syncedConfigs.asSequence()
        internal val hasConfigsToSync get() = syncedConfigs.isNotEmpty()

        /**
         * Rejects client-side configs stored per level, as well as duplicate ids. A null result
         * means the config is not loaded in this environment.
         */
        internal fun register(config: Config): Path? {
            check(config.side != ConfigSide.CLIENT || config.storage != StorageLocation.LEVEL) {
                "Client-side configs cannot be stored per-level. Use a synced config on the server instead"
            }

            val key = config.id
            check(!CONFIG_MAP.containsKey(key)) {
                "A config with id $key has already been registered"
            }

            check(!CONFIG_MAP.containsValue(config)) {
                "Config $key has been registered under another id... somehow"
            }

            CONFIG_MAP[key] = config
            if (config is SyncedConfig) {
                syncedConfigs.add(config)
            }

            return if (config.side.shouldLoadIn(Loader.ENVIRONMENT)) config.storage.defaultPath
                else null
        }

        @Suppress("unused")
        internal fun init() {
            ServerLevelEvents.Load.calls(Registry::loadFromLevel)
            ServerLevelEvents.Unload.calls(Registry::unloadFromLevel)

            when (Loader.ENVIRONMENT) {
                Side.CLIENT -> ClientLifecycleEvents.Stop.calls(Registry::saveConfigsOnClose)
                Side.SERVER -> ServerLifecycleEvents.Stopped.subscribe { saveConfigsOnClose() }
            }
        }

        /**
         * Runs once per loaded level.
         */
        internal fun loadFromLevel(server: MinecraftServer, level: ServerLevel) {
            for (config in CONFIG_MAP.values) {
                // Once per world, not per dimension: the snapshot keeps the values from before the world
                if (config.storage != StorageLocation.LEVEL || config.snapshots.any { it.key == "loadFromLevel" }) continue

                server.getWorldPath(LEVEL_CONFIGS).also {
                    config.takeSnapshot("loadFromLevel", it)
                    if (!config.load(it)) {
                        config.restoreSnapshot("loadFromLevel")
                    }
                }
            }
        }

        /**
         * Every dimension unloads, but only the first restore finds the "loadFromLevel" snapshot.
         * Later calls do nothing, and the removed snapshot lets the next world load again.
         */
        internal fun unloadFromLevel(server: MinecraftServer, level: ServerLevel) {
            for (config in CONFIG_MAP.values) {
                if (config.storage != StorageLocation.LEVEL) continue

                config.restoreSnapshot("loadFromLevel")
            }
        }

        /**
         * Level-stored configs are not saved here.
         */
        internal fun saveConfigsOnClose() {
            for (config in CONFIG_MAP.values) {
                if (config.storage != StorageLocation.GLOBAL) continue

                config.save()
            }
        }

        operator fun get(id: String): Config? = CONFIG_MAP[id]
    }
}
