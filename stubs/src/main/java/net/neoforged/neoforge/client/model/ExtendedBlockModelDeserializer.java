// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import net.minecraft.client.renderer.block.model.BlockModel;

import java.lang.reflect.Type;

public class ExtendedBlockModelDeserializer extends BlockModel.Deserializer {
    @Override
    public BlockModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) {
        // Unlike NeoForge, vanilla fields only.
        return super.deserialize(element, type, context);
    }
}
