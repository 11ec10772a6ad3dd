// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.item.crafting;

/** A recipe ingredient (stand-in: a type only). */
public final class Ingredient {
}
