// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.item.crafting;

/** A recipe over inputs {@code T} (stand-in: a type only). */
public interface Recipe<T extends RecipeInput> {
}
