// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.levelgen.carver;

/** Carves caves and canyons (stand-in: a type only). */
public abstract class WorldCarver<C extends CarverConfiguration> {
}
