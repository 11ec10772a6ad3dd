/*
 * Exposes NeoForge's loading mod list as Kritter Mod records and resolves entrypoints for them.
 * getOrCreateMod builds each Mod from an IModInfo and caches it by mod id. The origin depends on
 * how many mods share the owning file, and it is wrapped in a Nested origin when discovery reports
 * a parent file. getEntrypoints scans a mod's annotation data once, caching entrypoint locators
 * per mod id and name, then appends the locators declared under the "kritter" mod property.
 */
package invoke.kitty.kritter.platform.impl

import com.electronwill.nightconfig.core.Config
import invoke.kitty.kritter.platform.Mod
import invoke.kitty.kritter.platform.ModDependency
import invoke.kitty.kritter.platform.ModOrigin
import invoke.kitty.kritter.platform.Platform
import invoke.kitty.kritter.platform.PropertyValue
import invoke.kitty.kritter.platform.entrypoint.Entrypoint
import invoke.kitty.kritter.platform.forge.EntrypointHandler
import invoke.kitty.kritter.platform.forge.modInfo
import invoke.kitty.kritter.utils.Either
import invoke.kitty.kritter.utils.result.failure
import invoke.kitty.kritter.utils.result.failureIfNull
import net.neoforged.fml.loading.FMLLoader
import net.neoforged.fml.loading.LoadingModList
import net.neoforged.neoforgespi.language.IModInfo
import net.neoforged.neoforgespi.locating.IModFile
import org.objectweb.asm.Type
import java.lang.annotation.ElementType
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.optionals.getOrNull

object NeoforgePlatform : Platform {
    private val GAME_LAYER: ModuleLayer
        get() = FMLLoader.getGameLayer()

    internal val LOADING_MOD_LIST: LoadingModList
        get() = FMLLoader.getLoadingModList()

    @get:JvmName("allModsCache")
    private val allMods by lazy {
        LOADING_MOD_LIST.mods.map { getOrCreateMod(it) }
    }

    override fun getAllMods(): List<Mod> = allMods

    /**
     * A read-only Map view over raw property data that converts each value on first access and
     * memoizes it in backingMap. size, containsKey, isEmpty and keys answer from source without
     * converting anything, while values, entries and containsValue force every value to be
     * converted.
     */
    private class NeoforgeModProperties(private val source: Map<String, Any?>) : Map<String, PropertyValue>, PropertyValue.Object {
        private val backingMap = mutableMapOf<String, PropertyValue>()

        override val size: Int
            get() = source.size

        override fun containsKey(key: String): Boolean = source.containsKey(key)

        override fun containsValue(value: PropertyValue): Boolean {
            computeAll()
            return backingMap.containsValue(value)
        }

        override fun isEmpty(): Boolean = source.isEmpty()

        override fun get(key: String): PropertyValue? {
            // A missing key returns null and is not stored, so backingMap only ever holds keys
            // that exist in source.
            if (!source.containsKey(key)) return null
            return backingMap.getOrPut(key) { computeValue(key) }
        }

        override val keys: Set<String>
            get() = source.keys

        private fun computeAll() {
            // Because backingMap's keys are always a subset of source's keys, equal sizes mean
            // every value has already been converted.
            if (backingMap.size == source.size) return
            for (key in source.keys) {
                if (!backingMap.containsKey(key)) {
                    backingMap[key] = computeValue(key)
                }
            }
        }

        private fun computeValue(key: String): PropertyValue {
            // Strings, booleans and numbers become primitives, and lists are converted element by
            // element right away. Maps and Config tables become nested lazy property maps, with a
            // Config first flattened into its entry map. Null or any other type throws
            // IllegalStateException.
            fun innerCompute(v: Any?): PropertyValue {
                return when (v) {
                    is String, is Boolean, is Number -> PropertyValue.Primitive(v)
                    is List<*> -> ListValueImpl(v.map { innerCompute(it) })
                    is Map<*, *> -> NeoforgeModProperties(v as Map<String, *>)
                    is Config -> NeoforgeModProperties(v.entrySet().associate { it.key to it.getValue<Any?>() })
                    else -> error("Unknown value $v")
                }
            }

            return innerCompute(source[key])
        }

        override val values: Collection<PropertyValue>
            get() {
                computeAll()
                return backingMap.values
            }

        override val entries: Set<Map.Entry<String, PropertyValue>>
            get() {
                computeAll()
                return backingMap.entries
            }
    }

    /**
     * Maps a mod id to its built Mod.
     */
    private val MOD_CACHE: MutableMap<String, Mod> = ConcurrentHashMap()
    /**
     * Holds the mods whose scan data has already been processed into
     * CACHED_ANNOTATION_ENTRYPOINTS.
     */
    private val SCANNED_MODS = Collections.synchronizedCollection(hashSetOf<Mod>())
    /**
     * Maps a (modId, entrypoint name) pair to its locators, in annotation scan order.
     */
    private val CACHED_ANNOTATION_ENTRYPOINTS: MutableMap<Pair<String, String>, MutableList<String>> = ConcurrentHashMap()
    private val ENTRYPOINT_HANDLER_TYPE = Type.getType(EntrypointHandler::class.java)

    private fun resolveAnnotationEntrypoints(mod: Mod) {
        if (mod in SCANNED_MODS) {
            return
        }

        // A file without scan data returns before the mod is marked scanned, so later calls check
        // again.
        val scanResult = mod.modInfo.owningFile.file.scanResult ?: return

        for (annotation in scanResult.annotations) {
            if (annotation.annotationType != ENTRYPOINT_HANDLER_TYPE) {
                continue
            }

            val entrypointName = annotation.annotationData["value"] as String
            val modid = annotation.annotationData["modid"] as? String
            // A non-empty modid restricts the annotation to that mod, which matters when one file
            // holds several mods. When modid is absent or empty, the annotation applies to every
            // mod in the file.
            if (!modid.isNullOrEmpty() && modid != mod.modId) continue

            // A class yields its class name. A field or method yields "Class::member" with
            // anything from "(" cut off, so a member name "init()V" on a.B becomes "a.B::init".
            val locator = when (annotation.targetType) {
                ElementType.TYPE -> annotation.clazz.className
                ElementType.FIELD, ElementType.METHOD -> annotation.clazz.className + "::" + annotation.memberName.substringBefore("(")
                else -> throw UnsupportedOperationException("@EntrypointHandler is only supported on classes, fields and methods")
            }

            CACHED_ANNOTATION_ENTRYPOINTS.getOrPut(mod.modId to entrypointName) { mutableListOf() }.add(locator)
        }

        // Marked only after the whole loop, so an exception thrown above leaves the mod unscanned.
        SCANNED_MODS += mod
    }

    override fun getModById(id: String): Mod? {
        MOD_CACHE[id]?.let { return it }

        // On a cache miss, searches the loading list linearly and returns null when no mod has
        // this id.
        val info = LOADING_MOD_LIST.mods.find { it.modId == id } ?: return null
        return getOrCreateMod(info)
    }

    internal fun getOrCreateMod(info: IModInfo): Mod {
        MOD_CACHE[info.modId]?.let { return it }

        val modFileInfo = info.owningFile
        val modFile = modFileInfo.file

        // One mod in the file gives File, several give MultiModFile, and zero gives Unknown. The
        // MultiModFile siblings are produced by a lambda that calls back into getOrCreateMod.
        val origin = when {
            modFileInfo.mods.size == 1 -> ModOrigin.File(listOf(modFile.filePath))
            modFileInfo.mods.size > 1 -> ModOrigin.MultiModFile(listOf(modFile.filePath), LazyList { modFileInfo.mods.map { getOrCreateMod(it) } })
            else -> ModOrigin.Unknown
        }.let { normalOrigin ->
            modFile.discoveryAttributes.parent()?.let { parent ->
                computeNestedOrigin(parent, normalOrigin)
            } ?: normalOrigin
        }

        // The "kritter" property is left out of the exposed properties because getEntrypoints
        // reads it directly from the mod info. The icon path is resolved against the jar root.
        return Mod(
            modId = info.modId,
            name = info.displayName,
            version = info.version.toString(),
            description = info.description,
            icon = info.logoFile.getOrNull()?.let { modFile.secureJar.rootPath.resolve(it) },
            properties = NeoforgeModProperties(info.modProperties.filterKeys { it != "kritter" }),
            dependencies = info.dependencies.map {
                ModDependency(
                    modId = it.modId,
                    requestedVersion = it.versionRange.toString(),
                    kind = it.type.toKind(),
                )
            },
            rootPaths = listOf(modFile.secureJar.rootPath),
            origin = origin,
            nestedMods = emptyList(),
            platformMod = info,
        ).also { MOD_CACHE[info.modId] = it }
    }

    /**
     * A parent MOD file with exactly one mod points at that Mod. Any other count, zero included,
     * gives a MultiModFile of its mods, and library files give a plain File origin.
     */
    private fun computeNestedOrigin(parent: IModFile, origin: ModOrigin): ModOrigin.Nested {
        val source = when (parent.type) {
            IModFile.Type.MOD -> if (parent.modInfos.size == 1) {
                Either.Left(getOrCreateMod(parent.modInfos[0]))
            } else {
                Either.Right(ModOrigin.MultiModFile(listOf(parent.filePath), LazyList { parent.modInfos.map { getOrCreateMod(it) } }))
            }
            IModFile.Type.LIBRARY,
            IModFile.Type.GAMELIBRARY,
                -> Either.Right(ModOrigin.File(listOf(parent.filePath)))
        }

        return ModOrigin.Nested(source, origin)
    }

    private fun IModInfo.DependencyType.toKind() = when (this) {
        IModInfo.DependencyType.REQUIRED -> ModDependency.Kind.REQUIRED
        IModInfo.DependencyType.OPTIONAL -> ModDependency.Kind.OPTIONAL
        IModInfo.DependencyType.INCOMPATIBLE -> ModDependency.Kind.INCOMPATIBLE
        // NeoForge's DISCOURAGED maps to Kritter's CONFLICTING kind.
        IModInfo.DependencyType.DISCOURAGED -> ModDependency.Kind.CONFLICTING
    }

    override fun <T : Any> getEntrypoints(mod: Mod, name: String, type: Class<T>): List<Entrypoint<T>> {
        @Suppress("UNCHECKED_CAST")
        fun Any.configToMap(): Map<String, Any?>? = when (this) {
            is Config -> entrySet().associate { it.key to it.getValue<Any?>() }
            is Map<*, *> -> this as Map<String, Any?>
            else -> null
        }

        // This must run before reading CACHED_ANNOTATION_ENTRYPOINTS, because the cache is filled
        // only by the scan.
        resolveAnnotationEntrypoints(mod)

        val annotationEntrypoints = CACHED_ANNOTATION_ENTRYPOINTS[mod.modId to name]?.map { EntrypointImpl(name, mod, it, type) } ?: emptyList()

        // Walks kritter.entrypoints.<name>, accepting either a Config or a Map at each level. A
        // missing key or a non-map level returns only the annotation entrypoints.
        val entrypoints = mod.modInfo.modProperties["kritter"]
            ?.configToMap()
            ?.get("entrypoints")
            ?.configToMap()
            ?.get(name) ?: return annotationEntrypoints

        // A single string adds one entrypoint, and a list adds one per element, where a non-string
        // element throws ClassCastException. Any other value adds nothing, and annotation
        // entrypoints always come first.
        return when (entrypoints) {
            is String -> annotationEntrypoints + EntrypointImpl(name, mod, entrypoints, type)
            is List<*> -> annotationEntrypoints + entrypoints.map { EntrypointImpl(name, mod, it as String, type) }
            else -> annotationEntrypoints
        }
    }

    private class EntrypointImpl<T : Any>(
        override val name: String,
        override val definingMod: Mod,
        override val definition: String,
        entryPointClass: Class<T>,
    ) : AbstractEntrypointImpl<T>(entryPointClass) {
        @Suppress("NAME_SHADOWING")
        override fun findClass(name: String): Result<Class<*>> {
            val info = definingMod.platformMod as IModInfo
            val module = GAME_LAYER.findModule(info.owningFile.moduleName())
            if (module.isPresent) {
                return Class.forName(module.get(), name).failureIfNull {
                    ClassNotFoundException("Could not find class '$name' in module '${module.get()}' for mod '${definingMod.modId}'")
                }
            }

            return failure("Could not find module for mod ${definingMod.modId}")
        }
    }
}
