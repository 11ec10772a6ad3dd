// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class BlockModelShaper {
    public static ModelResourceLocation stateToModelLocation(BlockState state) {
        return stateToModelLocation(BuiltInRegistries.BLOCK.getKey(state.getBlock()), state);
    }

    // Stand-in: block states have no properties, so each block has the one variant ""
    public static ModelResourceLocation stateToModelLocation(ResourceLocation location, BlockState state) {
        return new ModelResourceLocation(location, "");
    }
}
