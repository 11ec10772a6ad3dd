// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.core.particles;

/** The settings of one particle to spawn. */
public interface ParticleOptions {
    ParticleType<?> getType();
}
