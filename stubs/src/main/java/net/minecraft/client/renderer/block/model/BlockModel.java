// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.renderer.block.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.mojang.datafixers.util.Either;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.ResourceLocation;

import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class BlockModel implements UnbakedModel {
    // NeoForge registers its extended deserializer here
    static final Gson GSON = new GsonBuilder().registerTypeAdapter(BlockModel.class, new net.neoforged.neoforge.client.model.ExtendedBlockModelDeserializer()).create();
    public String name = "";
    public BlockModel parent;
    private final ResourceLocation parentLocation;

    public BlockModel(ResourceLocation parentLocation, List<BlockElement> elements, Map<String, Either<Material, String>> textureMap, Boolean hasAmbientOcclusion,
                      GuiLight guiLight, ItemTransforms transforms, List<ItemOverride> overrides) {
        // Keeps only the parent location; Minecraft also stores elements, textures, ambient
        // occlusion, GUI light, transforms and overrides.
        this.parentLocation = parentLocation;
    }

    public static BlockModel fromStream(Reader reader) {
        return GSON.fromJson(reader, BlockModel.class);
    }

    @Override
    public Collection<ResourceLocation> getDependencies() {
        return parentLocation == null ? List.of() : List.of(parentLocation);
    }

    @Override
    public void resolveParents(Function<ResourceLocation, UnbakedModel> resolver) {
        if (parentLocation != null && resolver.apply(parentLocation) instanceof BlockModel model) parent = model;
    }

    @Override
    public BakedModel bake(ModelBaker baker, Function<Material, TextureAtlasSprite> spriteGetter, ModelState state) {
        // Returns an empty model with no quads; Minecraft bakes quads from the elements and
        // textures.
        return new BakedModel() {
        };
    }

    public enum GuiLight {
        FRONT("front"),
        SIDE("side");

        private final String name;

        GuiLight(String name) {
            this.name = name;
        }

        public static GuiLight getByName(String name) {
            for (GuiLight light : values()) if (light.name.equals(name)) return light;
            throw new IllegalArgumentException("Invalid gui light: " + name);
        }
    }

    public static class Deserializer implements JsonDeserializer<BlockModel> {
        @Override
        public BlockModel deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
            JsonElement parent = json.getAsJsonObject().get("parent");
            // Reads only "parent"; Minecraft also reads elements, textures, display, overrides,
            // ambientocclusion and gui_light.
            return new BlockModel(parent == null ? null : ResourceLocation.parse(parent.getAsString()), List.of(), Map.of(), null, null, ItemTransforms.NO_TRANSFORMS, List.of());
        }
    }
}
