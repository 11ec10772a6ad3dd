// The host example: does NeoForge's part on the stand-ins the way FML does it (reads each mod jar's
// neoforge.mods.toml, scans its classes for annotations, loads the jars into a game ModuleLayer, constructs the
// @Mod classes with their mod bus, registers @EventBusSubscriber classes), then plays one short game session.
package invoke.kitty.example.host

import com.electronwill.nightconfig.core.Config
import com.electronwill.nightconfig.toml.TomlParser
import com.mojang.authlib.GameProfile
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.server.network.ServerGamePacketListenerImpl
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.EventBus
import net.neoforged.bus.api.Event
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.common.EventBusSubscriber
import net.neoforged.fml.common.Mod
import net.neoforged.fml.loading.FMLEnvironment
import net.neoforged.fml.loading.FMLPaths
import net.neoforged.neoforge.common.NeoForge
import net.neoforged.neoforge.event.OnDatapackSyncEvent
import net.neoforged.neoforge.event.entity.player.PlayerEvent
import net.neoforged.neoforge.event.level.LevelEvent
import net.neoforged.neoforge.event.server.ServerAboutToStartEvent
import net.neoforged.neoforge.event.server.ServerStartedEvent
import net.neoforged.neoforge.event.server.ServerStoppedEvent
import net.neoforged.neoforge.event.server.ServerStoppingEvent
import net.neoforged.neoforge.event.tick.LevelTickEvent
import net.neoforged.neoforge.event.tick.ServerTickEvent
import org.objectweb.asm.AnnotationVisitor
import org.objectweb.asm.ClassReader
import org.objectweb.asm.ClassVisitor
import org.objectweb.asm.Opcodes
import org.objectweb.asm.Type
import java.lang.module.Configuration
import java.lang.module.ModuleFinder
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.util.UUID
import java.util.jar.JarFile

/** A class-level annotation found by the scan: its type, the class it is on, and its values. */
data class AnnotationData(val type: Type, val clazz: Type, val values: Map<String, Any?>)

/** One mod jar: its path, its mods.toml and the annotations its classes carry. */
class ModFile(val path: Path, val modsToml: Config, val annotations: List<AnnotationData>) {
    val modIds: List<String> = modsToml.get<List<Config>>("mods").map { it.get("modId") }
}

class NeoForgeHost(private val modsDir: Path, private val gameDir: Path, private val dist: Dist) {
    lateinit var gameLayer: ModuleLayer
        private set
    val modFiles = mutableListOf<ModFile>()
    val modBuses = linkedMapOf<String, IEventBus>()
    val mods = linkedMapOf<String, Any>()

    /** Finds, scans and loads the mod jars, then constructs the mods. */
    fun loadMods() {
        FMLEnvironment.dist = dist
        FMLPaths.loadAbsolutePaths(gameDir)
        Files.list(modsDir).use { jars -> jars.filter { it.toString().endsWith(".jar") }.sorted().forEach { modFiles += readModFile(it) } }
        val finder = ModuleFinder.of(*modFiles.map { it.path }.toTypedArray())
        val config = Configuration.resolve(finder, listOf(ModuleLayer.boot().configuration()), ModuleFinder.of(),
            finder.findAll().map { it.descriptor().name() })
        gameLayer = ModuleLayer.defineModulesWithOneLoader(config, listOf(ModuleLayer.boot()), ClassLoader.getSystemClassLoader()).layer()
        val loader = gameLayer.modules().first().classLoader
        for (file in modFiles) {
            for (modId in file.modIds) {
                val bus = EventBus()
                modBuses[modId] = bus
                for (data in file.annotations.filter { it.type == MOD && it.values["value"] == modId }) {
                    println("[host] constructing mod $modId (${data.clazz.className})")
                    mods[modId] = construct(Class.forName(data.clazz.className, true, loader), bus)
                }
            }
            for (data in file.annotations.filter { it.type == SUBSCRIBER }) {
                val dists = (data.values["value"] as List<*>?)?.map { Dist.valueOf(it as String) } ?: Dist.entries
                if (dist !in dists) continue
                val modBus = data.values["bus"] == EventBusSubscriber.Bus.MOD.name
                val bus = if (modBus) modBuses.getValue(data.values["modid"] as String) else NeoForge.EVENT_BUS
                println("[host] registering ${data.clazz.className} on the ${if (modBus) "mod" else "game"} bus")
                bus.register(Class.forName(data.clazz.className, true, loader))
            }
        }
    }

    private fun construct(clazz: Class<*>, bus: IEventBus): Any {
        val constructor = clazz.constructors.single()
        val args = constructor.parameterTypes.map {
            when (it) {
                IEventBus::class.java -> bus
                Dist::class.java -> dist
                else -> error("Unsupported constructor parameter $it of $clazz")
            }
        }
        return constructor.newInstance(*args.toTypedArray())
    }

    /** Plays one short server session: start, two ticks, a player joins and leaves, stop. */
    fun playSession() {
        val server = MinecraftServer()
        val level = ServerLevel(server)
        post(ServerAboutToStartEvent(server))
        post(LevelEvent.Load(level))
        post(ServerStartedEvent(server))
        tick(server, level)
        val player = ServerPlayer(server, level, GameProfile(UUID.nameUUIDFromBytes("Dev".toByteArray()), "Dev"))
        ServerGamePacketListenerImpl(server, player)
        server.playerList.players += player
        post(PlayerEvent.PlayerLoggedInEvent(player))
        post(OnDatapackSyncEvent(server.playerList, player))
        tick(server, level)
        server.playerList.players -= player
        post(PlayerEvent.PlayerLoggedOutEvent(player))
        post(ServerStoppingEvent(server))
        post(LevelEvent.Unload(level))
        post(ServerStoppedEvent(server))
    }

    private fun tick(server: MinecraftServer, level: ServerLevel) {
        post(ServerTickEvent.Pre(server))
        post(LevelTickEvent.Pre(level))
        post(LevelTickEvent.Post(level))
        post(ServerTickEvent.Post(server))
    }

    private fun post(event: Event) {
        println("[host] posting ${event.javaClass.name.substringAfterLast('.')}")
        NeoForge.EVENT_BUS.post(event)
    }

    companion object {
        val MOD: Type = Type.getType(Mod::class.java)
        val SUBSCRIBER: Type = Type.getType(EventBusSubscriber::class.java)

        fun readModFile(path: Path): ModFile = JarFile(path.toFile()).use { jar ->
            val toml = jar.getInputStream(jar.getEntry("META-INF/neoforge.mods.toml")).reader().use { TomlParser().parse(it) }
            val annotations = mutableListOf<AnnotationData>()
            for (entry in jar.entries()) {
                if (entry.name.endsWith(".class")) jar.getInputStream(entry).use { scan(ClassReader(it), annotations) }
            }
            ModFile(path, toml, annotations)
        }

        private fun scan(reader: ClassReader, into: MutableList<AnnotationData>) {
            reader.accept(object : ClassVisitor(Opcodes.ASM9) {
                override fun visitAnnotation(descriptor: String, visible: Boolean): AnnotationVisitor {
                    val values = linkedMapOf<String, Any?>()
                    into += AnnotationData(Type.getType(descriptor), Type.getObjectType(reader.className), values)
                    return Values(values)
                }
            }, ClassReader.SKIP_CODE)
        }
    }

    /** Collects an annotation's values: enums by name, arrays as lists. */
    private class Values(val into: MutableMap<String, Any?>) : AnnotationVisitor(Opcodes.ASM9) {
        override fun visit(name: String?, value: Any?) { into[name ?: into.size.toString()] = value }
        override fun visitEnum(name: String?, descriptor: String, value: String) { into[name ?: into.size.toString()] = value }
        override fun visitArray(name: String): AnnotationVisitor {
            val list = linkedMapOf<String, Any?>()
            return object : AnnotationVisitor(Opcodes.ASM9, Values(list)) {
                override fun visitEnd() { into[name] = list.values.toList() }
            }
        }
    }
}

/** Starts the example: `[game folder] [--server]`; the mod jars are taken from `kritter.mods` (example/target/mods). */
fun main(args: Array<String>) {
    val dist = if ("--server" in args) Dist.DEDICATED_SERVER else Dist.CLIENT
    val gameDir = Paths.get(args.firstOrNull { !it.startsWith("--") } ?: "example/target/run").toAbsolutePath()
    val modsDir = Paths.get(System.getProperty("kritter.mods", "example/target/mods"))
    println("[host] starting NeoForge stand-in as $dist in $gameDir with mods from $modsDir")
    NeoForgeHost(modsDir, gameDir, dist).apply { loadMods(); playSession() }
}
