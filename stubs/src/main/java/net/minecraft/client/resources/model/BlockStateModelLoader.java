// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.resources.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.renderer.block.BlockModelShaper;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class BlockStateModelLoader {
    public static final FileToIdConverter BLOCKSTATE_LISTER = FileToIdConverter.json("blockstates");
    private final Map<ResourceLocation, List<LoadedJson>> blockStateResources;
    private final UnbakedModel missingModel;
    private final BiConsumer<ModelResourceLocation, UnbakedModel> discoveredModelOutput;

    public BlockStateModelLoader(Map<ResourceLocation, List<LoadedJson>> blockStateResources, ProfilerFiller profiler, UnbakedModel missingModel,
                                 BlockColors blockColors, BiConsumer<ModelResourceLocation, UnbakedModel> discoveredModelOutput) {
        this.blockStateResources = blockStateResources;
        this.missingModel = missingModel;
        this.discoveredModelOutput = discoveredModelOutput;
    }

    public void loadAllBlockStates() {
        // Only each block's default state gets a model; Minecraft loads every state of the block.
        for (Block block : BuiltInRegistries.BLOCK) loadBlockStateDefinitions(BuiltInRegistries.BLOCK.getKey(block), block.defaultBlockState());
    }

    // Stand-in: a state takes the model of its "variants" entry (as the model's parent), or the missing model.
    private void loadBlockStateDefinitions(ResourceLocation blockStateId, BlockState state) {
        UnbakedModel model = missingModel;
        for (LoadedJson json : blockStateResources.getOrDefault(BLOCKSTATE_LISTER.idToFile(blockStateId), List.of())) {
            // Reads only the empty-named variant and throws when "variants" is absent; Minecraft
            // matches each variant to states and also reads multipart files.
            JsonObject variant = json.data().getAsJsonObject().getAsJsonObject("variants").getAsJsonObject("");
            if (variant != null)
                model = new BlockModel(ResourceLocation.parse(variant.get("model").getAsString()), List.of(), Map.of(), null, null, ItemTransforms.NO_TRANSFORMS, List.of());
        }
        discoveredModelOutput.accept(BlockModelShaper.stateToModelLocation(blockStateId, state), model);
    }

    public record LoadedJson(String source, JsonElement data) {
    }
}
