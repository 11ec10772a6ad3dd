/*
 * Hooks the start of NeoForge's extended block model JSON deserializer. When the model's "loader"
 * key names a codec in kritter's loader registry, it decodes the whole JSON object with that
 * codec, wraps the result and returns it, cancelling the normal path. Missing, unparseable or
 * unregistered loader names fall through to the default deserializer untouched, while a registered
 * loader that fails to decode throws.
 */
package invoke.kitty.kritter.mixin.client;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapDecoder;

import invoke.kitty.kritter.Kritter;
import invoke.kitty.kritter.client.model.CustomModelLoaders;
import invoke.kitty.kritter.utils.dfu.DataResultKt;

import java.lang.reflect.Type;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.ExtendedBlockModelDeserializer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ExtendedBlockModelDeserializer.class, priority = 100) // Want to be applied before everyone
public class BlockModelDeserializerMixin {
    // Models naming a loader registered with kritter are decoded by that loader and wrapped
    @Inject(method = "deserialize(Lcom/google/gson/JsonElement;Ljava/lang/reflect/Type;Lcom/google/gson/JsonDeserializationContext;)Lnet/minecraft/client/renderer/block/model/BlockModel;", at = @At("HEAD"), cancellable = true)
    private void overrideModelIfCustomLoader(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext, CallbackInfoReturnable<BlockModel> cir) {
        // Gson throws if the model root is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        // Models without a loader key are left to the original method.
        if (!jsonObject.has("loader"))
            return;

        // tryParse yields null for a malformed id, so such a loader string is not handled here and
        // reaches the original method.
        ResourceLocation loaderName = ResourceLocation.tryParse(jsonObject.get("loader").getAsString());
        MapDecoder<? extends UnbakedModel> loader = loaderName != null ? CustomModelLoaders.REGISTERED_LOADERS.get(loaderName) : null;
        if (loader != null) {
            // The codec reads its fields from the same object that holds the loader key, and any
            // decode error is rethrown as an IllegalArgumentException carrying the codec's
            // message.
            UnbakedModel loadedModel = DataResultKt.throwOnFailure(loader.compressedDecode(JsonOps.INSTANCE, jsonObject),
                    message -> new IllegalArgumentException(message));
            // Setting the return value cancels the original method, so no other loader handling
            // runs for this model.
            cir.setReturnValue(CustomModelLoaders.createWrapperModel(loadedModel));
        } else if (loaderName != null) {
            // A well-formed but unknown loader is only logged, and the original deserializer
            // continues with it.
            Kritter.LOGGER.debug("Model loader '{}' is not registered with kritter, likely third party", loaderName);
        }
    }
}
