// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.levelgen.feature.stateproviders;

/** A kind of block state provider (stand-in: a type only). */
public class BlockStateProviderType<P extends BlockStateProvider> {
}
