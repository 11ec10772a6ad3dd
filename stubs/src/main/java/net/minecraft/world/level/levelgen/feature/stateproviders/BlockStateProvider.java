// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.levelgen.feature.stateproviders;

/** Picks block states for features (stand-in: a type only). */
public abstract class BlockStateProvider {
}
