// The host example: does NeoForge's part on the stand-ins the way FML does it (reads each mod jar's
// neoforge.mods.toml, scans its classes for annotations, loads the jars into a game ModuleLayer, constructs the
// @Mod classes with their mod bus, registers @EventBusSubscriber classes), posts the loading events in NeoForge's
// order, then plays one short game session in which a player joins, plays and leaves.
package invoke.kitty.example.host

import com.electronwill.nightconfig.core.Config
import com.electronwill.nightconfig.toml.TomlParser
import com.google.gson.JsonParser
import com.mojang.authlib.GameProfile
import cpw.mods.jarhandling.SecureJar
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.Camera
import net.minecraft.client.DeltaTracker
import net.minecraft.client.Minecraft
import net.minecraft.client.color.item.ItemColors
import net.minecraft.client.renderer.culling.Frustum
import net.minecraft.client.main.GameConfig
import net.minecraft.client.multiplayer.ClientConfigurationPacketListenerImpl
import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.multiplayer.ClientPacketListener
import net.minecraft.client.player.LocalPlayer
import net.minecraft.core.BlockPos
import net.minecraft.core.Holder
import net.minecraft.core.Registry
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.network.Connection
import net.minecraft.network.chat.Component
import net.minecraft.network.protocol.PacketFlow
import net.minecraft.resources.FileToIdConverter
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerConfigurationPacketListenerImpl
import net.minecraft.server.network.ServerGamePacketListenerImpl
import net.minecraft.server.packs.resources.PreparableReloadListener
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.tags.TagKey
import net.minecraft.util.profiling.InactiveProfiler
import net.minecraft.world.flag.FeatureFlagSet
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.block.EntityBlock
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.EventBus
import net.neoforged.bus.api.Event
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModList
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.event.lifecycle.FMLDedicatedServerSetupEvent
import net.neoforged.fml.event.lifecycle.FMLLoadCompleteEvent
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.fml.loading.FMLLoader
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.fml.loading.LoadingModList
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent
import net.neoforged.neoforge.client.event.ClientTickEvent
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent
import net.neoforged.neoforge.client.event.RenderLevelStageEvent
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.AddReloadListenerEvent
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent
import net.neoforged.neoforge.event.GameShuttingDownEvent
import net.neoforged.neoforge.event.OnDatapackSyncEvent
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.level.LevelEvent
import net.neoforged.neoforge.event.server.ServerStartedEvent
import net.neoforged.neoforge.event.server.ServerStoppedEvent
import net.neoforged.neoforge.event.server.ServerStoppingEvent
import net.neoforged.neoforge.event.tick.LevelTickEvent
import net.neoforged.neoforge.event.tick.ServerTickEvent
import net.neoforged.neoforge.network.event.RegisterConfigurationTasksEvent
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent
import net.neoforged.neoforge.network.registration.NetworkRegistry
import net.neoforged.neoforge.registries.GameData
import net.neoforged.neoforge.server.ServerLifecycleHooks
import net.neoforged.neoforgespi.language.IModFileInfo
import net.neoforged.neoforgespi.language.IModInfo
import net.neoforged.neoforgespi.language.ModFileScanData
import net.neoforged.neoforgespi.locating.IModFile
import net.neoforged.neoforgespi.locating.ModFileDiscoveryAttributes
import org.apache.maven.artifact.versioning.DefaultArtifactVersion
import org.apache.maven.artifact.versioning.VersionRange
import org.joml.Matrix4f
import org.objectweb.asm.AnnotationVisitor
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.FieldVisitor
import org.objectweb.asm.MethodVisitor
import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.Mixins
import java.lang.annotation.ElementType
import java.lang.module.Configuration
import java.lang.module.ModuleFinder
import java.nio.file.FileSystems
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.Optional
import java.util.UUID
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executor
import java.util.jar.JarFile

/** One mod jar: its mods.toml, its mods and the annotations its classes carry (FML's mod file and scan data). */
class ModFile(private val path: Path, val modsToml: Config, private val moduleName: String) : IModFileInfo, IModFile {
    private val scan = ModFileScanData()
    /**
     * The jar is opened as its own zip file system, apart from the JarFile that readModFile
     * closes. The resource reloads resolve "assets" and "data" against this root, one root per
     * jar.
     */
    val root: Path = FileSystems.newFileSystem(path).getPath("/")
    /**
     * A mods.toml without a "mods" array fails here, because map is called on the missing value.
     * getMods and getModInfos both return this same list.
     */
    val infos: List<IModInfo> = modsToml.get<List<Config>>("mods").map { ModInfo(this, it) }

    override fun getMods() = infos
    override fun getFile() = this
    override fun moduleName() = moduleName
    override fun getSecureJar() = SecureJar { root }
    override fun getFilePath() = path
    override fun getScanResult() = scan
    override fun getModInfos() = infos
    override fun getType() = IModFile.Type.MOD
    override fun getDiscoveryAttributes() = ModFileDiscoveryAttributes(null)
}

/** One `[[mods]]` entry of a mods.toml, with its `[modproperties.<id>]` and `[[dependencies.<id>]]`. */
class ModInfo(private val file: ModFile, private val entry: Config) : IModInfo {
    /**
     * An entry without "modId" fails as the object is built, because the null is assigned to a
     * non-null String.
     */
    private val id: String = entry.get("modId")

    override fun getOwningFile() = file
    override fun getModId() = id
    /**
     * The display name falls back to the mod id when the entry has none.
     */
    override fun getDisplayName(): String = entry.getOrElse("displayName", id)
    override fun getDescription(): String = entry.getOrElse("description", "")
    /**
     * With no "version" key, the version is "1".
     */
    override fun getVersion() = DefaultArtifactVersion(entry.getOrElse("version", "1"))
    override fun getNamespace() = id
    override fun getLogoFile(): Optional<String> = Optional.ofNullable(entry.get("logoFile"))
    /**
     * The path is passed as a list, so the id is one key even if it holds dots. A missing
     * `[modproperties.<id>]` table gives an empty map.
     */
    override fun getModProperties(): Map<String, Any> =
        file.modsToml.get<Config>(listOf("modproperties", id))?.valueMap() ?: emptyMap()
    /**
     * The list is built again from the toml on every call. Each field is read only when its getter
     * is called. The type is upper-cased to match the enum, so "required" becomes REQUIRED; an
     * unknown type throws from valueOf at that point.
     */
    override fun getDependencies(): List<IModInfo.ModVersion> =
        file.modsToml.getOrElse<List<Config>>(listOf("dependencies", id), emptyList()).map {
            object : IModInfo.ModVersion {
                override fun getModId(): String = it.get("modId")
                /**
                 * The value is a Maven range spec: "[1.0,)" allows 1.0 and anything later.
                 */
                override fun getVersionRange(): VersionRange = VersionRange.createFromVersionSpec(it.get("versionRange"))
                override fun getType() = IModInfo.DependencyType.valueOf(it.get<String>("type").uppercase())
            }
        }
}

/**
 * The host keeps state across its calls, so start must run before playSession, as main does. The
 * server, the level and the mods' buses are built once here and shared by every event these
 * methods post.
 */
class NeoForgeHost(private val modsDir: Path, private val gameDir: Path, private val dist: Dist) {
    /**
     * This is set only by loadMods; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var gameLayer: ModuleLayer
        private set
    val modFiles = mutableListOf<ModFile>()
    /**
     * Keyed by mod id and filled in dependency order. postToMods goes through it in that order, so
     * a dependency's bus gets each event before its dependents do.
     */
    val modBuses = linkedMapOf<String, IEventBus>()
    val mods = linkedMapOf<String, Any>()
    private val client = dist == Dist.CLIENT
    val server = MinecraftServer()
    private val level = ServerLevel(server)
    /**
     * Mods add to this list while RegisterClientReloadListenersEvent is posted, and
     * reloadClientResources reads it afterwards.
     */
    private val clientListeners = mutableListOf<PreparableReloadListener>()

    /** NeoForge's start: finds, scans and loads the mod jars, constructs the mods, then posts the loading events. */
    fun start() {
        // The register events need the mod buses, which loadMods creates.
        loadMods()
        println("[host] posting RegisterEvent for each registry to the mod buses")
        GameData.postRegisterEvents(*modBuses.values.toTypedArray())
        if (client) {
            // Inside Minecraft's constructor, before common setup
            val minecraft = Minecraft.getInstance()
            postToMods(RegisterKeyMappingsEvent(minecraft.options))
            // Both colour events get the same block colours, so the item handlers can look up
            // block tints.
            val blockColors = minecraft.blockColors
            val itemColors = ItemColors()
            postToMods(RegisterColorHandlersEvent.Block(blockColors))
            postToMods(RegisterColorHandlersEvent.Item(itemColors, blockColors))
            postToMods(RegisterParticleProvidersEvent(minecraft.particleEngine))
            postToMods(RegisterClientReloadListenersEvent(clientListeners))
            println("[host] key mappings: " + minecraft.options.keyMappings.map { it.name })
            // Blocks and items whose colour at tint index 0 is -1 are left out. The rest print in
            // hex, so a colour of 0x48B518 shows as "48b518".
            println("[host] colours: " + (BuiltInRegistries.BLOCK.filter { blockColors.getColor(it.defaultBlockState(), null, null, 0) != -1 }
                .map { "${BuiltInRegistries.BLOCK.getKey(it)} " + Integer.toHexString(blockColors.getColor(it.defaultBlockState(), null, null, 0)) } +
                BuiltInRegistries.ITEM.filter { itemColors.getColor(ItemStack(it), 0) != -1 }
                .map { "${BuiltInRegistries.ITEM.getKey(it)} " + Integer.toHexString(itemColors.getColor(ItemStack(it), 0)) }))
        }
        postToMods(EntityAttributeCreationEvent(mutableMapOf()))
        postToMods(RegisterSpawnPlacementsEvent())
        postToMods(FMLCommonSetupEvent())
        // Only one of the two setup events is posted, chosen by the dist.
        postToMods(if (client) FMLClientSetupEvent() else FMLDedicatedServerSetupEvent())
        postToMods(RegisterPayloadHandlersEvent())
        postToMods(FMLLoadCompleteEvent())
        // The client reload runs after load complete, so it sees every listener and model the mods
        // registered.
        if (client) reloadClientResources()
        // Every registry entry outside the minecraft namespace is printed as the registry's path
        // and the entry id, e.g. "item/mymod:gem".
        println("[host] registered by mods: " + BuiltInRegistries.REGISTRY.flatMap { registry ->
            registry.keySet().filter { it.namespace != "minecraft" }.map { "${registry.key().location().path}/$it" }
        })
    }

    fun loadMods() {
        // The dist is set before any mod or FML class can read it.
        FMLEnvironment.dist = dist
        FMLPaths.loadAbsolutePaths(gameDir)
        // Only top-level ".jar" files are taken. Sorting them makes the scan order, and so the
        // order of ties in the dependency sort, the same on every run.
        val jars = Files.list(modsDir).use { list -> list.filter { it.toString().endsWith(".jar") }.sorted().toList() }
        val finder = ModuleFinder.of(*jars.toTypedArray())
        // Each jar's module name is found by matching its URI against the finder's modules. A jar
        // without module-info gets an automatic-module name.
        val names = jars.map { jar -> finder.findAll().first { it.location().get() == jar.toUri() }.descriptor().name() }
        jars.forEachIndexed { i, jar -> modFiles += readModFile(jar, names[i]) }
        // The jars' names are the roots of the resolution, and the boot layer is the parent. The
        // after-finder is empty, so each requires must be met by the jars or the boot layer, or
        // resolution throws.
        val config = Configuration.resolve(finder, listOf(ModuleLayer.boot().configuration()), ModuleFinder.of(), names)
        // All mod modules share one loader, whose parent is the system loader. A mod class can
        // therefore still reach the classes on the class path.
        gameLayer = ModuleLayer.defineModulesWithOneLoader(config, listOf(ModuleLayer.boot()), ClassLoader.getSystemClassLoader()).layer()
        (ClassLoader.getSystemClassLoader() as GameClassLoader).useGameLayer(gameLayer)
        // The side is set before any config is added, since a config can name classes for one side
        // only.
        MixinEnvironment.getDefaultEnvironment().side = if (client) MixinEnvironment.Side.CLIENT else MixinEnvironment.Side.SERVER
        // Each `[[mixins]]` entry gives one config name. They are added after useGameLayer, so the
        // configs are looked up through the game layer.
        for (file in modFiles) file.modsToml.getOrElse<List<Config>>("mixins", emptyList()).forEach { Mixins.addConfiguration(it.get("config")) }
        // NeoForge constructs the mods from inside Minecraft's constructor
        if (client) Minecraft(GameConfig())
        // Only dependencies that are among these infos affect the order.
        val infos = sortByDependencies(modFiles.flatMap { it.infos })
        FMLLoader.setGameLayer(gameLayer)
        FMLLoader.setLoadingModList(LoadingModList.of(infos))
        // One EventBus per mod. The containers stay in the same order as infos, which the lookup
        // by index below relies on.
        val containers = infos.map { info ->
            val bus = EventBus().also { modBuses[info.modId] = it }
            object : ModContainer(info) {
                override fun getEventBus() = bus
            }
        }
        ModList.of(modFiles.toList<IModFile>(), infos).setLoadedMods(containers)
        // This happens before any mod class is loaded or constructed below.
        GameData.freezeData()
        // Every module shares one loader, so the first module's loader loads any mod's class. With
        // no jars the layer has no modules, and first() would already have thrown in useGameLayer.
        val loader = gameLayer.modules().first().classLoader
        for (info in infos) {
            val file = info.owningFile as ModFile
            // A @Mod class is constructed only for the info whose id equals its annotation value.
            // Class.forName with true also runs the class's static initializer.
            for (data in file.scanResult.annotations.filter { it.annotationType == MOD && it.annotationData["value"] == info.modId }) {
                println("[host] constructing mod ${info.modId} (${data.clazz.className})")
                // indexOf finds this same info in the list, so the container is the one whose bus
                // was made for this mod.
                mods[info.modId] = construct(Class.forName(data.clazz.className, true, loader), containers[infos.indexOf(info)])
            }
            // A subscriber without "modid" counts as belonging to the mod being processed, so it
            // matches every mod of its file.
            for (data in file.scanResult.annotations.filter { it.annotationType == SUBSCRIBER && (it.annotationData["modid"] ?: info.modId) == info.modId }) {
                // The "value" dists arrive as a list of enum names from Values. When it is absent,
                // the subscriber is registered for every dist.
                val dists = (data.annotationData["value"] as List<*>?)?.map { Dist.valueOf(it as String) } ?: Dist.entries
                if (dist !in dists) continue
                // The bus is compared by its enum name. When "bus" is absent, the class goes on
                // the game bus.
                val modBus = data.annotationData["bus"] == EventBusSubscriber.Bus.MOD.name
                println("[host] registering ${data.clazz.className} on the ${if (modBus) "mod" else "game"} bus")
                (if (modBus) modBuses.getValue(info.modId) else NeoForge.EVENT_BUS).register(Class.forName(data.clazz.className, true, loader))
            }
        }
    }

    /**
     * This is a depth-first sort: each mod is added after the dependencies it can find in the
     * list. For [A, B] where A depends on B, visit(A) visits B first, so the result is [B, A].
     */
    private fun sortByDependencies(infos: List<IModInfo>): List<IModInfo> {
        val sorted = linkedSetOf<IModInfo>()
        val visited = hashSetOf<IModInfo>()
        fun visit(info: IModInfo) {
            // The visited set stops repeated visits and ends recursion on a cycle. In that case
            // the mod reached first is placed after the others in the cycle.
            if (!visited.add(info)) return
            info.dependencies.forEach { dep -> infos.firstOrNull { it.modId == dep.modId }?.let(::visit) }
            sorted += info
        }
        infos.forEach(::visit)
        return sorted.toList()
    }

    private fun construct(clazz: Class<*>, container: ModContainer): Any {
        // Only public constructors are considered, and there must be exactly one; otherwise
        // single() throws.
        val constructor = clazz.constructors.single()
        // Each parameter is matched by its exact type against the three values the host can
        // supply.
        val args = constructor.parameterTypes.map {
            when (it) {
                IEventBus::class.java -> container.eventBus
                Dist::class.java -> dist
                ModContainer::class.java -> container
                else -> error("Unsupported constructor parameter $it of $clazz")
            }
        }
        // An exception thrown by the constructor comes out wrapped in InvocationTargetException.
        return constructor.newInstance(*args.toTypedArray())
    }

    /** The client's first resource reload, over the mods' assets: the mods' listeners, the models, the block entity renderers. */
    private fun reloadClientResources() {
        val minecraft = Minecraft.getInstance()
        // Only the mods' "assets" folders are used, so vanilla assets are not loaded.
        val resources = ResourceManager.fromFolders(*modFiles.map { it.root.resolve("assets") }.toTypedArray())
        // The manager is installed before the reload, so listeners that ask Minecraft for it get
        // the same one.
        minecraft.setResourceManager(resources)
        // The model manager runs after the mods' listeners. The block entity renderers are
        // reloaded next, once the models are baked.
        reload(clientListeners + minecraft.modelManager, resources)
        minecraft.blockEntityRenderDispatcher.onResourceManagerReload(resources)
        // The "+ 1" in the count is the model manager.
        println("[host] resource reload: ${clientListeners.size + 1} listener(s), ${minecraft.modelManager.bakedModels.size} model(s) baked")
    }

    /** The server's data reload, as a world loads: tags bound to the registries, then the recipes and the mods' listeners
     *  (from `AddReloadListenerEvent`) over the mods' data. */
    private fun reloadData() {
        // Tags are bound first, so the recipes and the mods' listeners see them when they load.
        val resources = ResourceManager.fromFolders(*modFiles.map { it.root.resolve("data") }.toTypedArray())
        @Suppress("UNCHECKED_CAST")
        val tags = BuiltInRegistries.REGISTRY.sumOf { bindTags(it as Registry<Any>, resources) }
        val event = AddReloadListenerEvent()
        // The event goes to the game bus, where mods add their listeners to it.
        post(event)
        reload(listOf(server.recipeManager) + event.listeners, resources)
        println("[host] data reload: ${event.listeners.size + 1} listener(s), recipes ${server.recipeManager.recipes.map { it.id }}, $tags tag(s)")
    }

    private fun <T : Any> bindTags(registry: Registry<T>, resources: ResourceManager): Int {
        // The converter lists the JSON files under the registry's tag directory. fileToId drops
        // that directory and the ".json", so a file "gems.json" in mymod becomes the id
        // mymod:gems.
        val lister = FileToIdConverter.json(Registries.tagsDirPath(registry.key()))
        val entries = lister.listMatchingResources(resources).map { (file, resource) ->
            val values = resource.openAsReader().use { JsonParser.parseReader(it).asJsonObject["values"].asJsonArray }
            // an entry is an id, `#` and a tag's id, or an object with its `id` and `required`
            lister.fileToId(file) to values.map { if (it.isJsonObject) it.asJsonObject["id"].asString to (it.asJsonObject["required"]?.asBoolean ?: true) else it.asString to true }
        }.toMap()
        // A "#" entry pulls in the other tag's values, resolved recursively, so nested tags end up
        // flattened into this one. A reference to a tag with no file makes getValue throw.
        fun values(id: ResourceLocation): List<Holder<T>> = entries.getValue(id).flatMap { (entry, required) ->
            if (entry.startsWith("#")) values(ResourceLocation.parse(entry.drop(1)))
            else listOfNotNull(registry.getHolder(ResourceLocation.parse(entry)).let { if (required) it.orElseThrow() else it.orElse(null) } as Holder<T>?)
        }
        val tags = entries.keys.associate { TagKey.create(registry.key(), it) to values(it) }
        registry.bindTags(tags)
        return tags.size
    }

    /**
     * The barrier completes at once and both executors run tasks inline. So each listener prepares
     * and applies on the calling thread, in list order. join rethrows a listener's failure as a
     * CompletionException.
     */
    private fun reload(listeners: List<PreparableReloadListener>, resources: ResourceManager) {
        val barrier = object : PreparableReloadListener.PreparationBarrier {
            override fun <T> wait(value: T): CompletableFuture<T> = CompletableFuture.completedFuture(value)
        }
        val direct = Executor { it.run() }
        listeners.map { it.reload(barrier, resources, InactiveProfiler.INSTANCE, InactiveProfiler.INSTANCE, direct, direct) }.forEach { it.join() }
    }

    /** One short session: the server starts, a player joins, plays a few ticks and leaves, the server stops. */
    fun playSession() {
        // Data loads before the server is about to start, as it does when a world loads.
        reloadData()
        ServerLifecycleHooks.handleServerAboutToStart(server)
        post(LevelEvent.Load(level))
        post(ServerStartedEvent(server))
        // One tick runs before any player joins. Its client part runs with no client level, so
        // there are no client level events and no frame.
        tick()
        // A name-based UUID, so "Dev" gets the same id on every run.
        val profile = GameProfile(UUID.nameUUIDFromBytes("Dev".toByteArray()), "Dev")
        val serverEnd = Connection(PacketFlow.SERVERBOUND)
        val clientEnd = Connection(PacketFlow.CLIENTBOUND)
        // Only the client connects the two ends and runs the configuration phase. A dedicated
        // server skips both and goes straight to play.
        if (client) {
            Connection.connect(serverEnd, clientEnd)
            ClientConfigurationPacketListenerImpl(clientEnd)
            val configuration = ServerConfigurationPacketListenerImpl(server, serverEnd, profile)
            postToMods(RegisterConfigurationTasksEvent(configuration))
            configuration.startConfiguration()
            // This runs work that the configuration tasks queued.
            NetworkRegistry.runQueuedWork()
        }
        val player = ServerPlayer(server, level, profile)
        ServerGamePacketListenerImpl(server, serverEnd, player)
        // The player joins the list before the login event, so handlers find it among the players.
        server.playerList.players += player
        // the client is in play by the time the server posts the login
        val local = if (client) LocalPlayer(ClientLevel(), ClientPacketListener(clientEnd), profile) else null
        post(PlayerEvent.PlayerLoggedInEvent(player))
        // The datapack sync is posted after the login, for this one player.
        post(OnDatapackSyncEvent(server.playerList, player))
        if (local != null) {
            // The level joins before the player is set on Minecraft, so the client tick that
            // follows sees both.
            joinLevel(local)
            Minecraft.getInstance().player = local
            post(ClientPlayerNetworkEvent.LoggingIn(local))
            // The creative tabs are built once the client has a player.
            buildCreativeTabs()
        }
        // Two ticks run with the player in the game. Counting the one before the join, there are
        // three.
        repeat(2) { tick() }
        // The logout is posted while the player is still in the list; only then is it removed and
        // its connection closed.
        post(PlayerEvent.PlayerLoggedOutEvent(player))
        server.playerList.players -= player
        player.connection.disconnect(Component.literal("Left the game"))
        if (local != null) {
            post(ClientPlayerNetworkEvent.LoggingOut(local))
            Minecraft.getInstance().player = null
        }
        // Stopping, unload and stopped follow the reverse of the start order.
        post(ServerStoppingEvent(server))
        post(LevelEvent.Unload(level))
        post(ServerStoppedEvent(server))
        if (client) post(GameShuttingDownEvent())
    }

    /** The client enters the level: it holds the player and a block of the first mod block with an entity; the level
     *  renderer is told, as `Minecraft.setLevel` does, and the window is resized once. */
    private fun joinLevel(local: LocalPlayer) {
        // The LocalPlayer was built with a ClientLevel, so this cast holds.
        val level = local.level() as ClientLevel
        level.addEntity(local)
        // The block is the first one, in the registry's order, that implements EntityBlock. If
        // there is none, or newBlockEntity returns null, no block entity is placed. One that is
        // placed sits at BlockPos.ZERO.
        BuiltInRegistries.BLOCK.firstOrNull { it is EntityBlock }?.let { block ->
            (block as EntityBlock).newBlockEntity(BlockPos.ZERO, block.defaultBlockState())?.let(level::setBlockEntity)
        }
        Minecraft.getInstance().setLevel(level)
        Minecraft.getInstance().levelRenderer.resize(854, 480)
    }

    /** The creative tabs are built when the player opens the inventory: each tab's contents, then NeoForge's event. */
    private fun buildCreativeTabs() {
        // The flag set is empty, so every tab is built with the same parameters.
        val parameters = CreativeModeTab.ItemDisplayParameters(FeatureFlagSet.of(), false)
        for ((key, tab) in BuiltInRegistries.CREATIVE_MODE_TAB.entrySet()) {
            // One event is posted per tab, and mods add their entries to it. The count printed is
            // only what they put in parentEntries.
            val event = BuildCreativeModeTabContentsEvent(tab, key, parameters)
            postToMods(event)
            println("[host] creative tab ${key.location()}: ${event.parentEntries.size} item(s)")
        }
    }

    private fun tick() {
        // The server side ticks fully (pre, level pre and post, post) before the client side
        // starts.
        post(ServerTickEvent.Pre(server))
        post(LevelTickEvent.Pre(level))
        post(LevelTickEvent.Post(level))
        post(ServerTickEvent.Post(server))
        // The level stays null until joinLevel has run. Until then the client tick events are
        // posted without level events and without a frame.
        val clientLevel = if (client) Minecraft.getInstance().level else null
        if (client) post(ClientTickEvent.Pre())
        if (clientLevel != null) {
            post(LevelTickEvent.Pre(clientLevel))
            post(LevelTickEvent.Post(clientLevel))
        }
        if (client) post(ClientTickEvent.Post())
        if (clientLevel != null) renderFrame(Minecraft.getInstance(), clientLevel)
        // Queued network work runs once, at the end of every tick.
        NetworkRegistry.runQueuedWork()
    }

    /** One frame: the level's entities and block entities through their dispatchers, then NeoForge's stage event. */
    private fun renderFrame(minecraft: Minecraft, level: ClientLevel) {
        val buffers = minecraft.renderBuffers().bufferSource()
        // Each entity is drawn with a fresh PoseStack and no offset, through the shared buffer
        // source.
        for (entity in level.entitiesForRendering()) minecraft.entityRenderDispatcher.render(entity, 0.0, 0.0, 0.0, 0f, 0f, PoseStack(), buffers, 0xF000F0)
        for (blockEntity in level.blockEntities) minecraft.blockEntityRenderDispatcher.render(blockEntity, 0f, PoseStack(), buffers)
        // The stage event follows the entity and block entity draws, with identity matrices, tick
        // 0 and a delta of 0.
        post(RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL, minecraft.levelRenderer, PoseStack(), Matrix4f(), Matrix4f(), 0, DeltaTracker { 0f }, Camera(), Frustum()))
    }

    private fun post(event: Event) {
        println("[host] posting ${event.javaClass.name.substringAfterLast('.')}")
        // Only the game bus gets these events; postToMods is the path to the mod buses.
        NeoForge.EVENT_BUS.post(event)
    }

    private fun postToMods(event: Event) {
        println("[host] posting ${event.javaClass.name.substringAfterLast('.')} to the mod buses")
        modBuses.values.forEach { it.post(event) }
    }

    companion object {
        /**
         * These ASM types are compared with each AnnotationData's annotationType in loadMods.
         */
        val MOD: Type = Type.getType(Mod::class.java)
        val SUBSCRIBER: Type = Type.getType(EventBusSubscriber::class.java)

        /**
         * A jar without META-INF/neoforge.mods.toml fails here, since getEntry gives null. The
         * JarFile is closed once the scan is done; the ModFile's root uses its own file system.
         */
        fun readModFile(path: Path, moduleName: String): ModFile = JarFile(path.toFile()).use { jar ->
            val toml = jar.getInputStream(jar.getEntry("META-INF/neoforge.mods.toml")).reader().use { TomlParser().parse(it) }
            val file = ModFile(path, toml, moduleName)
            for (entry in jar.entries()) {
                // Every class entry is scanned, so annotations from all of the jar's classes land
                // in one set.
                if (entry.name.endsWith(".class")) jar.getInputStream(entry).use { scan(ClassReader(it), file.scanResult.annotations) }
            }
            file
        }

        /** Collects the annotations on classes, methods (name + descriptor) and fields, as FML's scan does. */
        private fun scan(reader: ClassReader, into: MutableSet<ModFileScanData.AnnotationData>) {
            val clazz = Type.getObjectType(reader.className)
            // The record is added with an empty map, which the returned Values visitor fills as
            // ASM reads the values. So the data is complete once accept returns.
            fun found(descriptor: String, target: ElementType, member: String): AnnotationVisitor {
                val values = linkedMapOf<String, Any>()
                into += ModFileScanData.AnnotationData(Type.getType(descriptor), target, clazz, member, values)
                return Values(values)
            }
            reader.accept(object : ClassVisitor(Opcodes.ASM9) {
                // Annotations are recorded whether or not they are visible at runtime. A
                // class-level annotation has "" as its member.
                override fun visitAnnotation(descriptor: String, visible: Boolean) = found(descriptor, ElementType.TYPE, "")
                override fun visitMethod(access: Int, name: String, desc: String, signature: String?, exceptions: Array<String>?) =
                    object : MethodVisitor(Opcodes.ASM9) {
                        // A method's member is its name joined to its descriptor, e.g.
                        // "onTick(Lnet/neoforged/bus/api/Event;)V", so overloads stay apart.
                        override fun visitAnnotation(descriptor: String, visible: Boolean) = found(descriptor, ElementType.METHOD, name + desc)
                    }
                override fun visitField(access: Int, name: String, desc: String, signature: String?, value: Any?) =
                    object : FieldVisitor(Opcodes.ASM9) {
                        override fun visitAnnotation(descriptor: String, visible: Boolean) = found(descriptor, ElementType.FIELD, name)
                    }
            }, ClassReader.SKIP_CODE)
        }
    }

    /** Collects an annotation's values: enums by name, arrays as lists. */
    private class Values(val into: MutableMap<String, Any>) : AnnotationVisitor(Opcodes.ASM9) {
        /**
         * A value without a name, as inside an array, is keyed by the map's size at that moment:
         * "0", "1" and so on, which keeps their order.
         */
        override fun visit(name: String?, value: Any) { into[name ?: into.size.toString()] = value }
        /**
         * An enum is kept as its constant name, e.g. Bus.MOD becomes "MOD", which loadMods
         * compares against.
         */
        override fun visitEnum(name: String?, descriptor: String, value: String) { into[name ?: into.size.toString()] = value }
        /**
         * The array's elements go into a fresh map through a nested Values, and visitEnd stores
         * them as a list under the array's name. Nested annotation values are not collected, since
         * visitAnnotation is not overridden.
         */
        override fun visitArray(name: String): AnnotationVisitor {
            val list = linkedMapOf<String, Any>()
            return object : AnnotationVisitor(Opcodes.ASM9, Values(list)) {
                override fun visitEnd() { into[name] = list.values.toList() }
            }
        }
    }
}

/** Starts the example: `[game folder] [--server]`; the mod jars are taken from `kritter.mods` (example/target/mods). */
fun main(args: Array<String>) {
    // Any "--server" argument picks the dedicated server; otherwise the dist is the client.
    val dist = if ("--server" in args) Dist.DEDICATED_SERVER else Dist.CLIENT
    // The first argument not starting with "--" is the game folder. A relative path is resolved
    // against the working directory.
    val gameDir = Paths.get(args.firstOrNull { !it.startsWith("--") } ?: "example/target/run").toAbsolutePath()
    val modsDir = Paths.get(System.getProperty("kritter.mods", "example/target/mods"))
    println("[host] starting NeoForge stand-in as $dist in $gameDir with mods from $modsDir")
    // start and then playSession, in the order the host needs.
    NeoForgeHost(modsDir, gameDir, dist).apply { start(); playSession() }
    // Files.walk throws if the run created no config folder. Otherwise each file is listed by its
    // path relative to the game folder, sorted.
    println("[host] config files: " + Files.walk(gameDir.resolve("config")).use { files ->
        files.filter(Files::isRegularFile).map { gameDir.relativize(it).toString() }.sorted().toList()
    })
}
