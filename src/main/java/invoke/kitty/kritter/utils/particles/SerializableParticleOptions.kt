package invoke.kitty.kritter.utils.particles

import net.minecraft.core.particles.ParticleOptions
import net.minecraft.core.particles.ParticleType

/** This interface tightens up [ParticleOptions] a bit by narrowing `getType` to the implementing type. */
interface SerializableParticleOptions<Self: SerializableParticleOptions<Self>>: ParticleOptions {
    override fun getType(): ParticleType<Self>
}
