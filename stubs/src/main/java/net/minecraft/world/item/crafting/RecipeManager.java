// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;

import java.io.IOException;
import java.io.Reader;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/** The server's recipes, read from each {@code recipe/*.json} through the serializer registered under its "type". */
public class RecipeManager implements PreparableReloadListener {
    private static final FileToIdConverter RECIPE_LISTER = FileToIdConverter.json("recipe");
    private Map<ResourceLocation, RecipeHolder<?>> byName = Map.of();

    @Override
    public CompletableFuture<Void> reload(PreparationBarrier barrier, ResourceManager resourceManager, ProfilerFiller preparationsProfiler,
                                          ProfilerFiller reloadProfiler, Executor backgroundExecutor, Executor gameExecutor) {
        return CompletableFuture.supplyAsync(() -> RECIPE_LISTER.listMatchingResources(resourceManager), backgroundExecutor)
                .thenCompose(barrier::wait)
                .thenAcceptAsync(this::apply, gameExecutor);
    }

    private void apply(Map<ResourceLocation, Resource> files) {
        Map<ResourceLocation, RecipeHolder<?>> recipes = new LinkedHashMap<>();
        files.forEach((file, resource) -> {
            ResourceLocation id = RECIPE_LISTER.fileToId(file);
            try (Reader reader = resource.openAsReader()) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.get(ResourceLocation.parse(json.get("type").getAsString()));
                if (serializer == null) throw new IllegalArgumentException("Unknown recipe serializer " + json.get("type"));
                recipes.put(id, new RecipeHolder<>(id, serializer.codec().codec().parse(JsonOps.INSTANCE, json).getOrThrow()));
            } catch (IOException | RuntimeException e) {
                // Failures go to standard error here rather than to Minecraft's logger; as there,
                // the bad file is skipped and the rest still load.
                System.err.println("Parsing error loading recipe " + id + ": " + e.getMessage());
            }
        });
        byName = recipes;
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byName.values();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation recipeId) {
        return Optional.ofNullable(byName.get(recipeId));
    }
}
