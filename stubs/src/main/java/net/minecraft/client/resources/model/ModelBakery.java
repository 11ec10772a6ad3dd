// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.resources.ResourceLocation;

import java.util.HashMap;
import java.util.Map;

public class ModelBakery {
    private final Map<ResourceLocation, BlockModel> modelResources;
    private final Map<ResourceLocation, UnbakedModel> unbakedCache = new HashMap<>();

    public ModelBakery(Map<ResourceLocation, BlockModel> modelResources) {
        this.modelResources = modelResources;
    }

    UnbakedModel getModel(ResourceLocation modelLocation) {
        return unbakedCache.computeIfAbsent(modelLocation, this::loadBlockModel);
    }

    BlockModel loadBlockModel(ResourceLocation location) {
        return modelResources.get(location);
    }
}
