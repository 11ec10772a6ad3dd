// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.resources.model;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ModelBakery {
    private final Map<ResourceLocation, BlockModel> modelResources;
    private final Map<ResourceLocation, UnbakedModel> unbakedCache = new HashMap<>();

    public ModelBakery(ProfilerFiller profilerFiller, Map<ResourceLocation, BlockModel> modelResources) {
        this.modelResources = modelResources;
        profilerFiller.push("missing_model");
        Set<ModelResourceLocation> additionalModels = new HashSet<>();
        net.neoforged.neoforge.client.ClientHooks.onRegisterAdditionalModels(additionalModels);
        for (ModelResourceLocation location : additionalModels) getModel(location.id());
        profilerFiller.pop();
    }

    UnbakedModel getModel(ResourceLocation modelLocation) {
        return unbakedCache.computeIfAbsent(modelLocation, this::loadBlockModel);
    }

    BlockModel loadBlockModel(ResourceLocation location) {
        return modelResources.get(location);
    }
}
