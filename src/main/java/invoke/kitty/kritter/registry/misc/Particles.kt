package invoke.kitty.kritter.registry.misc

import com.mojang.serialization.MapCodec

import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.builder.Builder
import invoke.kitty.kritter.registry.api.builder.GenericBuilder
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.serialization.KMapCodec
import invoke.kitty.kritter.serialization.buf.KStreamCodec
import invoke.kitty.kritter.serialization.builtins.minecraftSerializersModule
import invoke.kitty.kritter.utils.particles.SerializableParticleOptions

import kotlinx.serialization.serializer

import net.minecraft.client.multiplayer.ClientLevel
import net.minecraft.client.particle.Particle
import net.minecraft.client.particle.ParticleProvider
import net.minecraft.client.particle.SpriteSet
import net.minecraft.core.particles.ParticleOptions
import net.minecraft.core.particles.ParticleType
import net.minecraft.core.particles.SimpleParticleType
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec

/**
 * Builds a [SimpleParticleType], that is, a particle type with no parameters
 */
fun Registrar<ParticleType<*>>.simpleParticleType(
    name: String,
    overrideLimiter: Boolean = false,
    builder: GenericBuilder<ParticleType<*>, SimpleParticleType>.() -> Unit = {},
): RegistryEntry<SimpleParticleType> {
    return GenericBuilder<ParticleType<*>, SimpleParticleType>(this, createBuilderCallback(name)) {
        SimpleParticleTypeImpl(overrideLimiter)
    }.apply(builder).register()
}

/**
 * Builds a serializable particle type, that is, a particle type with parameters.
 *
 * The parameter type must implement [SerializableParticleOptions]
 *
 */
inline fun <reified P: SerializableParticleOptions<P>> Registrar<ParticleType<*>>.particleType(
    name: String,
    overrideLimiter: Boolean = false,
    builder: GenericBuilder<ParticleType<*>, ParticleType<P>>.() -> Unit = {},
): RegistryEntry<ParticleType<P>> {
    val codec = KMapCodec(minecraftSerializersModule.serializer<P>(), minecraftSerializersModule)
    val netCodec = KStreamCodec(minecraftSerializersModule.serializer<P>(), minecraftSerializersModule)
    val type = particleTypeFactory(codec, netCodec, overrideLimiter)

    val b = GenericBuilder(this, createBuilderCallback(name), type)
    b.builder()
    return b.register()
}

/**
 * Builds a new particle type, that is, a particle type with parameters.
 *
 * See also [MapCodec] for codec serialization, [StreamCodec] and [KStreamCodec] for network serialization
 *
 * @return The registered particle type entry
 */
fun <P: ParticleOptions> Registrar<ParticleType<*>>.particleType(
    name: String,
    codec: MapCodec<P>,
    netCodec: StreamCodec<in RegistryFriendlyByteBuf, P>,
    overrideLimiter: Boolean = false,
    builder: GenericBuilder<ParticleType<*>, ParticleType<P>>.() -> Unit = {},
): RegistryEntry<ParticleType<P>> {
    return GenericBuilder(this, createBuilderCallback(name), particleTypeFactory(codec, netCodec, overrideLimiter))
        .apply(builder).register()
}

/**
 * Registers a particle factory for the given particle type.
 *
 * Only takes effect on the client.
 */
fun <P: ParticleOptions> Builder<ParticleType<*>, out ParticleType<P>>.factory(
    factory: (P, ClientLevel, Double, Double, Double, Double, Double, Double) -> Particle
) {
    if (Loader.ENVIRONMENT != Side.CLIENT) {
        return
    }
    registerFactory(ParticleProvider<P> { t, level, x, y, z, xs, ys, zs ->
        factory(t, level, x, y, z, xs, ys, zs)
    })
}

/**
 * Registers a sprite factory for the given particle type, used to retrieve sprites from
 * the particle atlas.
 *
 * Only takes effect on the client.
 */
fun <P: ParticleOptions> Builder<ParticleType<*>, out ParticleType<P>>.factory(
    factory: (SpriteSet) -> ParticleProvider<P>
) {
    if (Loader.ENVIRONMENT != Side.CLIENT) {
        return
    }
    registerPendingFactory(factory)
}
