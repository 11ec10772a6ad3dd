// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.block.entity;

/** A kind of block entity (stand-in: a type only). */
public class BlockEntityType<T extends BlockEntity> {
}
