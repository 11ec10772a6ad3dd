// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration;

/** A world generation feature (stand-in: a type only). */
public abstract class Feature<FC extends FeatureConfiguration> {
}
