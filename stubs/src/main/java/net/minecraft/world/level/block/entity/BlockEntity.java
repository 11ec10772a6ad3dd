// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.block.entity;

/** Data attached to a block in the world (stand-in: a type only). */
public abstract class BlockEntity {
}
