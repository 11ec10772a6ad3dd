/*
 * Concrete subclass through which simpleParticleType creates a SimpleParticleType, passing its
 * overrideLimiter flag straight to the superclass constructor.
 */
package invoke.kitty.kritter.registry.misc

import net.minecraft.core.particles.SimpleParticleType

@PublishedApi
internal class SimpleParticleTypeImpl(overrideLimiter: Boolean): SimpleParticleType(overrideLimiter)
