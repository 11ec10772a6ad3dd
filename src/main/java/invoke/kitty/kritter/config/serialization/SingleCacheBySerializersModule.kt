package invoke.kitty.kritter.config.serialization

import kotlinx.serialization.SerialFormat
import kotlinx.serialization.modules.SerializersModule

/** [base] for its own module, otherwise the format [derive]d for the module last asked for. */
class SingleCacheBySerializersModule<F : SerialFormat>(private val base: F, private val derive: (SerializersModule) -> F) {
    @Volatile
    private var last: Pair<SerializersModule, F>? = null

    operator fun invoke(module: SerializersModule): F {
        if (module === base.serializersModule) return base
        last?.let { (cached, format) -> if (cached === module) return format }
        return derive(module).also { last = module to it }
    }
}
