// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
}
