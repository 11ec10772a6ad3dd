// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.resources.model;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

public class ModelBakery {
    public static final ModelResourceLocation MISSING_MODEL_VARIANT = new ModelResourceLocation(ResourceLocation.withDefaultNamespace("builtin/missing"), "missing");
    public static final FileToIdConverter MODEL_LISTER = FileToIdConverter.json("models");
    private final Map<ResourceLocation, BlockModel> modelResources;
    private final Map<ResourceLocation, UnbakedModel> unbakedCache = new HashMap<>();
    private final Map<ModelResourceLocation, UnbakedModel> topLevelModels = new HashMap<>();
    private final Map<ModelResourceLocation, BakedModel> bakedTopLevelModels = new HashMap<>();
    private final UnbakedModel missingModel;

    public ModelBakery(BlockColors blockColors, ProfilerFiller profilerFiller, Map<ResourceLocation, BlockModel> modelResources,
                       Map<ResourceLocation, List<BlockStateModelLoader.LoadedJson>> blockStateResources) {
        this.modelResources = modelResources;
        profilerFiller.push("missing_model");
        // Stand-in: Minecraft reads the missing model from a built-in json
        this.missingModel = new BlockModel(null, List.of(), Map.of(), null, null, ItemTransforms.NO_TRANSFORMS, List.of());
        topLevelModels.put(MISSING_MODEL_VARIANT, missingModel);
        profilerFiller.popPush("static_definitions");
        new BlockStateModelLoader(blockStateResources, profilerFiller, missingModel, blockColors, this::registerModelAndLoadDependencies).loadAllBlockStates();
        profilerFiller.popPush("items");
        for (ResourceLocation item : BuiltInRegistries.ITEM.keySet())
            registerModelAndLoadDependencies(ModelResourceLocation.inventory(item), getModel(item.withPrefix("item/")));
        profilerFiller.popPush("special");
        Set<ModelResourceLocation> additionalModels = new HashSet<>();
        net.neoforged.neoforge.client.ClientHooks.onRegisterAdditionalModels(additionalModels);
        for (ModelResourceLocation location : additionalModels) registerModelAndLoadDependencies(location, getModel(location.id()));
        topLevelModels.values().forEach(model -> model.resolveParents(this::getModel));
        profilerFiller.pop();
    }

    private void registerModelAndLoadDependencies(ModelResourceLocation modelLocation, UnbakedModel model) {
        for (ResourceLocation dependency : model.getDependencies()) getModel(dependency);
        topLevelModels.put(modelLocation, model);
    }

    UnbakedModel getModel(ResourceLocation modelLocation) {
        UnbakedModel model = unbakedCache.get(modelLocation);
        if (model != null) return model;
        try {
            model = loadBlockModel(modelLocation);
        } catch (IOException e) {
            // Fails silently; Minecraft logs a warning naming the model it could not load.
            model = missingModel;
        }
        unbakedCache.put(modelLocation, model);
        return model;
    }

    BlockModel loadBlockModel(ResourceLocation location) throws IOException {
        // No case for builtin/generated or builtin/entity, which Minecraft answers with built-in
        // markers, so they become the missing model here.
        BlockModel model = modelResources.get(MODEL_LISTER.idToFile(location));
        if (model == null) throw new FileNotFoundException(MODEL_LISTER.idToFile(location).toString());
        model.name = location.toString();
        return model;
    }

    public void bakeModels(TextureGetter textureGetter) {
        topLevelModels.forEach((location, model) -> {
            // An exception while baking ends the whole loop here; Minecraft logs it and skips only
            // that model.
            BakedModel baked = new ModelBakerImpl(textureGetter, location).bakeUncached(model, BlockModelRotation.X0_Y0);
            if (baked != null) bakedTopLevelModels.put(location, baked);
        });
    }

    public Map<ModelResourceLocation, BakedModel> getBakedTopLevelModels() {
        return bakedTopLevelModels;
    }

    public interface TextureGetter {
        TextureAtlasSprite get(ModelResourceLocation modelLocation, Material material);
    }

    class ModelBakerImpl implements ModelBaker {
        private final Function<Material, TextureAtlasSprite> modelTextureGetter;

        ModelBakerImpl(TextureGetter textureGetter, ModelResourceLocation location) {
            this.modelTextureGetter = material -> textureGetter.get(location, material);
        }

        BakedModel bakeUncached(UnbakedModel model, ModelState state) {
            return model.bake(this, modelTextureGetter, state);
        }
    }
}
