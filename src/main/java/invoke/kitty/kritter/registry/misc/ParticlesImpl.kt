/*
 * Supplies internal helpers for particle registration. One returns a deferred constructor for
 * ParticleTypeImpl, and the other two add RegisterParticleProvidersEvent listeners on the bus for
 * the builder owner's namespace. Those listeners read the builder's result when the event fires,
 * so result!! throws if the entry has not been registered by then.
 */
package invoke.kitty.kritter.registry.misc

import com.mojang.serialization.MapCodec

import invoke.kitty.kritter.platform.forge.KritterForgeHooks
import invoke.kitty.kritter.registry.api.builder.Builder

import kotlin.PublishedApi

import net.minecraft.client.particle.ParticleProvider
import net.minecraft.client.particle.SpriteSet
import net.minecraft.core.particles.ParticleOptions
import net.minecraft.core.particles.ParticleType
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent

/**
 * Each call of the returned lambda builds a new ParticleTypeImpl from the same codecs and limiter
 * flag.
 */
@PublishedApi
internal fun <P : ParticleOptions> particleTypeFactory(
    codec: MapCodec<P>,
    netCodec: StreamCodec<in RegistryFriendlyByteBuf, P>,
    overrideLimiter: Boolean
): () -> ParticleType<P> = {
    ParticleTypeImpl(codec, netCodec, overrideLimiter)
}

@PublishedApi
internal fun <P : ParticleOptions> Builder<ParticleType<*>, out ParticleType<P>>.registerFactory(
    factory: ParticleProvider<P>
) = KritterForgeHooks.busForNamespace(owner.namespace).addListener { event: RegisterParticleProvidersEvent ->
    event.registerSpecial(result!!.getOrThrow(), factory)
}

/**
 * Unlike registerFactory, this takes a function from the particle's SpriteSet, passed to
 * registerSpriteSet.
 */
@PublishedApi
internal fun <P : ParticleOptions> Builder<ParticleType<*>, out ParticleType<P>>.registerPendingFactory(
    factory: (SpriteSet) -> ParticleProvider<P>
) = KritterForgeHooks.busForNamespace(owner.namespace).addListener { event: RegisterParticleProvidersEvent ->
    event.registerSpriteSet(result!!.getOrThrow(), factory)
}
