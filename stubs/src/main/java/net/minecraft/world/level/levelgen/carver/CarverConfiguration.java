// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.levelgen.carver;

/** The settings of a carver (stand-in: a type only). */
public class CarverConfiguration {
}
