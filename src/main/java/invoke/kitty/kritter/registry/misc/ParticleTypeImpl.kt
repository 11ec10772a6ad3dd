/*
 * Supplies a Minecraft ParticleType whose two codec accessors simply return the codecs passed to
 * its constructor.
 */
package invoke.kitty.kritter.registry.misc

import com.mojang.serialization.MapCodec

import kotlin.PublishedApi

import net.minecraft.core.particles.ParticleOptions
import net.minecraft.core.particles.ParticleType
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec

/**
 * PublishedApi lets public inline functions reference this internal class, and overrideLimiter
 * passes unchanged to the ParticleType constructor.
 */
@PublishedApi
internal class ParticleTypeImpl<P: ParticleOptions>(
    private val codec: MapCodec<P>,
    private val netCodec: StreamCodec<in RegistryFriendlyByteBuf, P>,
    overrideLimiter: Boolean
) : ParticleType<P>(overrideLimiter) {

    override fun codec(): MapCodec<P> = codec
    override fun streamCodec(): StreamCodec<in RegistryFriendlyByteBuf, P> = netCodec
}
