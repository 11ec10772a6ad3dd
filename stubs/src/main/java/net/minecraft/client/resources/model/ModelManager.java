// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.resources.model;

import com.google.gson.JsonParser;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;
import java.util.function.Function;

public class ModelManager implements PreparableReloadListener {
    private Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();
    private BakedModel missingModel;
    private final BlockColors blockColors;

    public ModelManager(BlockColors blockColors) {
        this.blockColors = blockColors;
    }

    public BakedModel getMissingModel() {
        return missingModel;
    }

    // Stand-in's own: what the last reload baked
    public Map<ModelResourceLocation, BakedModel> getBakedModels() {
        return bakedRegistry;
    }

    @Override
    public CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager resourceManager, ProfilerFiller preparationsProfiler,
                                          ProfilerFiller reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
        CompletableFuture<Map<ResourceLocation, BlockModel>> models = CompletableFuture.supplyAsync(
                () -> read(ModelBakery.MODEL_LISTER.listMatchingResources(resourceManager), BlockModel::fromStream), backgroundExecutor);
        CompletableFuture<Map<ResourceLocation, List<BlockStateModelLoader.LoadedJson>>> blockStates = CompletableFuture.supplyAsync(
                () -> read(BlockStateModelLoader.BLOCKSTATE_LISTER.listMatchingResources(resourceManager),
                        reader -> List.of(new BlockStateModelLoader.LoadedJson("mod", JsonParser.parseReader(reader)))), backgroundExecutor);
        return models.thenCombineAsync(blockStates, (modelResources, blockStateResources) -> {
                    ModelBakery bakery = new ModelBakery(blockColors, preparationsProfiler, modelResources, blockStateResources);
                    // Sprites are always null; Minecraft stitches atlases in this reload and takes
                    // sprites from them.
                    bakery.bakeModels((location, material) -> null);
                    return bakery.getBakedTopLevelModels();
                }, backgroundExecutor)
                .thenCompose(barrier::wait)
                .thenAcceptAsync(baked -> {
                    bakedRegistry = baked;
                    missingModel = baked.get(ModelBakery.MISSING_MODEL_VARIANT);
                }, gameExecutor);
    }

    private static <T> Map<ResourceLocation, T> read(Map<ResourceLocation, Resource> resources, Function<Reader, T> reader) {
        Map<ResourceLocation, T> read = new HashMap<>();
        resources.forEach((file, resource) -> {
            try (Reader in = resource.openAsReader()) {
                read.put(file, reader.apply(in));
            } catch (IOException e) {
                // One bad file fails the whole reload; Minecraft logs it and leaves that file out.
                throw new UncheckedIOException(e);
            }
        });
        return read;
    }
}
