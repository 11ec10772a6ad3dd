package invoke.kitty.kritter.resources

import com.mojang.serialization.Codec
import com.mojang.serialization.Dynamic
import invoke.kitty.kritter.serialization.create
import invoke.kitty.kritter.utils.dfu.toKtResult
import java.io.BufferedReader
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule
import net.minecraft.resources.FileToIdConverter
import net.minecraft.resources.ResourceLocation
import net.minecraft.server.packs.resources.ResourceManager
import net.minecraft.util.profiling.ProfilerFiller
import org.slf4j.Logger
import org.slf4j.LoggerFactory

/**
 * A `PreparableReloadListener` for easy loading of registry data
 * This should be extended similarly to `SimplePreparableReloadListener<Map<ResourceLocation, T>>`
 * to provide the `apply` method
 * @param codec the `Codec<T>` used to load data from JSON files
 * @param directory the name of the directory to load the data from
 */
abstract class CodecDataLoader<T : Any>(val codec: Codec<T>, private val directory: String) :
    AsyncResourceReloadListener<Map<ResourceLocation, T>> {
    private val logger: Logger = LoggerFactory.getLogger(javaClass)

    /**
     * Create a data loader using a KotlinX Serialization `KSerializer` for the data loading
     * @param serializer The `KSerializer<T>` used to load data from JSON files with Kotlinx Serialization
     * @param directory the directory to load the data from
     * @param serializersModule additional `SerializersModule` for the loader
     */
    constructor(
        serializer: KSerializer<T>, directory: String,
        serializersModule: SerializersModule = EmptySerializersModule()
    )
            : this(create(serializer, serializersModule), directory)

    public final override suspend fun load(resourceManager: ResourceManager, profiler: ProfilerFiller): Map<ResourceLocation, T> {
        return coroutineScope {
            val converter = FileToIdConverter.json(directory)

            // Limits how many resources are read at the same time
            val guard = Semaphore(16)

            converter.listMatchingResources(resourceManager).map { (file, resource) ->
                val name = converter.fileToId(file)
                async {
                    try {
                        guard.withPermit {
                            logger.debug("Loading {}", name)
                            resource.openAsReader().use { reader ->
                                val result = codec.parse(read(reader)).toKtResult()
                                result.exceptionOrNull()?.let {
                                    logger.error("Failed to load {} from file {}: {}", name, file, it.message)
                                    return@async null
                                }
                                name to result.getOrThrow()

                            }
                        }
                    } catch (ex: Exception) {
                        logger.error("Error loading {} from file {}", name, file, ex)
                        null
                    }
                }
            }.awaitAll().filterNotNull().toMap()
        }
    }

    abstract fun read(reader: java.io.BufferedReader): Dynamic<*>
}
