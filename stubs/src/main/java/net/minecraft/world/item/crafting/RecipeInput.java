// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.item.crafting;

/** The inputs a recipe is matched against (stand-in: a type only). */
public interface RecipeInput {
}
