/*
 * Builds a fake NeoForge mod environment for tests: four mod infos spread over three mod files, a
 * module layer that serves the test mod's package from the test class path, and FML's loader and
 * mod list globals pointing at them. All of the setup sits in the lazy `installed` block, so the
 * first `install()` call runs it and later calls only read the cached result. Each `TestModInfo`
 * adds itself to its file's `infos` list in its constructor, so the files are filled just by
 * building the infos. Every container returns the same `bus`, so an event posted there reaches
 * every mod's listeners.
 */
package invoke.kitty.kritter.platform

import com.electronwill.nightconfig.core.Config
import invoke.kitty.kritter.platform.forge.EntrypointHandler
import net.neoforged.bus.EventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.ModList
import net.neoforged.fml.loading.FMLLoader
import net.neoforged.fml.loading.LoadingModList
import net.neoforged.neoforgespi.language.IModFileInfo
import net.neoforged.neoforgespi.language.IModInfo
import net.neoforged.neoforgespi.language.ModFileScanData
import net.neoforged.neoforgespi.locating.IModFile
import net.neoforged.neoforgespi.locating.ModFileDiscoveryAttributes
import org.apache.maven.artifact.versioning.DefaultArtifactVersion
import org.apache.maven.artifact.versioning.VersionRange
import org.objectweb.asm.Type
import java.lang.annotation.ElementType
import java.lang.module.ModuleDescriptor
import java.lang.module.ModuleFinder
import java.lang.module.ModuleReader
import java.lang.module.ModuleReference
import java.nio.file.Files
import java.nio.file.Path
import java.util.Optional
import java.util.stream.Stream

/** What the test mod's entrypoints did (they live in the game layer, this list on the class path). */
val entrypointCalls = mutableListOf<String>()

/**
 * The loaded mod list as FML builds it, for tests: `testmod` (its mods.toml properties with `kritter.entrypoints`,
 * its scan data with `@EntrypointHandler`s), `othermod` + `thirdmod` sharing a file, and `kritter`; all on [bus].
 * The test mod's classes, in [PACKAGE], come through a game layer module read from the test class path. The platform
 * caches the mods: every test that needs a mod list calls [install] (it runs once per JVM).
 */
object TestMods {
    // The only package the game layer module declares; the entrypoint specs and annotation records
    // below build their class names from it.
    const val PACKAGE = "invoke.kitty.kritter.platform.testmod"
    // Created once, when the object is first touched, with one `data.txt` inside; every
    // `TestModFile` reports this directory as its path and jar root, so all three files show the
    // same contents.
    val root: Path = Files.createTempDirectory("testmod").also { Files.writeString(it.resolve("data.txt"), "data") }
    // Returned by every mod container built in `installed`, so tests post mod bus events here.
    val bus = EventBus()

    // The Unit value is never used; only the side effects of the body matter. Kotlin's default
    // `lazy` is synchronized, so the body runs at most once even if two threads call `install()`
    // first.
    private val installed by lazy {
        // Keys are entrypoint names and values are one spec or a list of specs: plain functions, a
        // function taking a `Mod`, a property on an object, a spec with no `::member` part, and a
        // function that throws.
        val entrypoints = Config.inMemory()
        entrypoints.set<Any>("single", "$PACKAGE.TestEntrypointsKt::first")
        entrypoints.set<Any>("list", listOf("$PACKAGE.TestEntrypointsKt::first", "$PACKAGE.TestEntrypointsKt::second"))
        entrypoints.set<Any>("with-mod", "$PACKAGE.TestEntrypointsKt::withMod")
        entrypoints.set<Any>("value", "$PACKAGE.TestObject::VALUE")
        entrypoints.set<Any>("broken", "$PACKAGE.Missing")
        entrypoints.set<Any>("throwing", "$PACKAGE.TestEntrypointsKt::throwing")
        // Nesting the specs under `entrypoints` gives the `kritter.entrypoints` path once this
        // config is stored under the `kritter` property key below.
        val kritter = Config.inMemory().also { it.set<Any>("entrypoints", entrypoints) }
        // Mod properties of three value kinds (Boolean, Int, List) that can be read back through
        // the test mod's info.
        val custom = mapOf("flag" to true, "count" to 3, "tags" to listOf("a", "b"))

        // Annotation types and owners are recorded as ASM `Type`s, the form FML's scan data uses.
        val handler = Type.getType(EntrypointHandler::class.java)
        // Internal name (slashes, not dots) of the class Kotlin generates for the top-level
        // functions in TestEntrypoints.kt.
        val facade = Type.getObjectType("${PACKAGE.replace('.', '/')}/TestEntrypointsKt")
        // Three records: `annotated()V` on the facade, the `TestObject` type with an empty member
        // name, and `first()V` with an extra `modid`. The source does not annotate `first()`; that
        // record exists only in this scan data.
        val testFile = TestModFile(listOf(
            ModFileScanData.AnnotationData(handler, ElementType.METHOD, facade, "annotated()V", mapOf("value" to "annotated")),
            ModFileScanData.AnnotationData(handler, ElementType.TYPE, Type.getObjectType("${PACKAGE.replace('.', '/')}/TestObject"), "", mapOf("value" to "annotated")),
            ModFileScanData.AnnotationData(handler, ElementType.METHOD, facade, "first()V", mapOf("value" to "annotated", "modid" to "othermod")),
        ))
        // Optional dependency on `othermod` with range `[1,)`, meaning 1 and up; every
        // `TestModInfo` reports version 1.2.3, which is at least 1, so the range is met.
        val dependency = object : IModInfo.ModVersion {
            override fun getModId() = "othermod"
            override fun getVersionRange(): VersionRange = VersionRange.createFromVersionSpec("[1,)")
            override fun getType() = IModInfo.DependencyType.OPTIONAL
        }
        // The result is discarded on purpose: the constructor's `init` adds the info to
        // `testFile.infos`.
        TestModInfo("testmod", testFile, mapOf("kritter" to kritter, "custom" to custom), listOf(dependency))
        // `othermod` and `thirdmod` share this file, so its `infos` ends up holding two mods.
        val sharedFile = TestModFile(emptyList())
        TestModInfo("othermod", sharedFile)
        TestModInfo("thirdmod", sharedFile)
        val kritterFile = TestModFile(emptyList())
        TestModInfo("kritter", kritterFile)
        // Order is testmod, othermod, thirdmod, kritter, which is the order of the loading list
        // and the loaded containers.
        val mods = testFile.infos + sharedFile.infos + kritterFile.infos

        // The layer and the loading list are published through FMLLoader's setters, so code that
        // asks FML for classes or mods sees these.
        FMLLoader.setGameLayer(gameLayer())
        FMLLoader.setLoadingModList(LoadingModList.of(mods))
        // One anonymous container per info, each handing back the shared `bus` in place of a bus
        // of its own.
        ModList.of(listOf(testFile, sharedFile, kritterFile), mods).setLoadedMods(mods.map { object : ModContainer(it) {
            override fun getEventBus() = bus
        } })
    }

    // Reading `installed` is what runs the lazy setup; the return value is Unit.
    fun install() = installed

    // Builds an automatic module named `MODULE` whose only package is `PACKAGE`. Its reader looks
    // up resources through the test class loader, so class bytes come from the test class path.
    // The module is resolved on top of the boot layer and defined in one new loader whose parent
    // is the system class loader.
    private fun gameLayer(): ModuleLayer {
        val descriptor = ModuleDescriptor.newAutomaticModule(MODULE).packages(setOf(PACKAGE)).build()
        // No location (null) is given; the reader below is the only way into the module's
        // contents.
        val reference = object : ModuleReference(descriptor, null) {
            override fun open() = object : ModuleReader {
                // Maps a resource name to a URI from the test class path, or an empty Optional if
                // the class loader finds nothing.
                override fun find(name: String) = Optional.ofNullable(TestMods::class.java.classLoader.getResource(name)?.toURI())
                // Nothing is listed, which is why the descriptor above names its package
                // explicitly.
                override fun list(): Stream<String> = Stream.empty()
                override fun close() {}
            }
        }
        val finder = object : ModuleFinder {
            // Answers only for `MODULE`; any other name gives an empty Optional.
            override fun find(name: String) = Optional.of<ModuleReference>(reference).filter { name == MODULE }
            override fun findAll() = setOf<ModuleReference>(reference)
        }
        val boot = ModuleLayer.boot()
        // `finder` is searched before the empty after-finder, and `MODULE` is the only root to
        // resolve.
        return boot.defineModulesWithOneLoader(boot.configuration().resolve(finder, ModuleFinder.of(), setOf(MODULE)), ClassLoader.getSystemClassLoader())
    }

    // Also the module name that every `TestModFile` reports, tying the files to the game layer
    // module.
    private const val MODULE = "kritter.testmod"

    // Serves both as file info and as mod file (`getFile` returns itself), so a single object
    // stands on both sides of FML's file model. Its scan result is a fresh `ModFileScanData`
    // holding only the given annotations.
    private class TestModFile(annotations: List<ModFileScanData.AnnotationData>) : IModFileInfo, IModFile {
        val infos = mutableListOf<IModInfo>()
        private val scan = ModFileScanData().also { it.annotations += annotations }
        override fun getMods() = infos
        override fun getFile() = this
        override fun moduleName() = MODULE
        override fun getSecureJar() = cpw.mods.jarhandling.SecureJar { root }
        override fun getFilePath() = root
        override fun getScanResult() = scan
        override fun getModInfos() = infos
        override fun getType() = IModFile.Type.MOD
        /**
         * Discovery attributes with no parent file.
         */
        override fun getDiscoveryAttributes() = ModFileDiscoveryAttributes(null)
    }

    // Everything but the file, properties and dependencies is derived from `id`. For example,
    // `testmod` gives the display name `Testmod`, the description `The testmod mod` and the
    // namespace `testmod`. Every mod reports version 1.2.3 and the logo `logo.png`.
    private class TestModInfo(
        private val id: String,
        private val file: TestModFile,
        private val properties: Map<String, Any> = emptyMap(),
        private val dependencies: List<IModInfo.ModVersion> = emptyList(),
    ) : IModInfo {
        /**
         * Registers this info with its file as soon as it is built; `installed` depends on this to
         * fill `infos` before it builds the mod lists.
         */
        init { file.infos += this }
        override fun getOwningFile() = file
        override fun getModId() = id
        override fun getDisplayName() = id.replaceFirstChar(Char::uppercaseChar)
        override fun getDescription() = "The $id mod"
        override fun getVersion() = DefaultArtifactVersion("1.2.3")
        override fun getDependencies() = dependencies
        override fun getNamespace() = id
        override fun getModProperties() = properties
        override fun getLogoFile() = Optional.of("logo.png")
    }
}
