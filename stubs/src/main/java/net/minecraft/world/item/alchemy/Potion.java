// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.item.alchemy;

/** A potion (stand-in: a type only). */
public class Potion {
}
