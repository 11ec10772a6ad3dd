// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.entity.animal;

import net.minecraft.resources.ResourceLocation;

public record FrogVariant(ResourceLocation texture) {
}
