// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.item;

/** A creative inventory tab (stand-in: a type only). */
public class CreativeModeTab {
}
