// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.levelgen.feature.configurations;

/** The settings of a feature (stand-in: a type only). */
public interface FeatureConfiguration {
}
