// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.chunk.status;

/** A stage of chunk generation (stand-in: a type only). */
public class ChunkStatus {
}
