/*
 * Adds two per-instance fields to every BlockModel and implements IBlockModel's getters and
 * setters for them. Once a model override is set, each of getDependencies, resolveParents and the
 * three-argument bake starts by delegating to the override. It then returns or cancels before
 * BlockModel's own logic runs. The render type is only stored and returned here. Setting the
 * override back to null restores normal behaviour.
 */
package invoke.kitty.kritter.mixin.client;

import invoke.kitty.kritter.inject.IBlockModel;
import invoke.kitty.kritter.registry.block.BlockRenderType;

import java.util.Collection;
import java.util.function.Function;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockModel.class)
public class BlockModelMixin implements IBlockModel {
    /**
     * Null means this BlockModel behaves normally. When it is not null, dependency listing, parent
     * resolution and baking go to this model instead.
     */
    @Unique private UnbakedModel kritter$override = null;
    /**
     * Not read by any code in this file other than the getter.
     */
    @Unique private BlockRenderType kritter$renderType = null;

    @Override
    public void kritter$setModelOverride(@Nullable UnbakedModel model) {
        kritter$override = model;
    }

    @Override
    public @Nullable UnbakedModel kritter$getModelOverride() {
        return kritter$override;
    }

    @Override
    public void kritter$setRenderType(@Nullable BlockRenderType type) {
        kritter$renderType = type;
    }

    @Override
    public @Nullable BlockRenderType kritter$getRenderType() {
        return kritter$renderType;
    }

    // A createWrapperModel box acts as the model it wraps
    @Inject(method = "getDependencies", at = @At("HEAD"), cancellable = true)
    private void overrideDependencies(CallbackInfoReturnable<Collection<ResourceLocation>> cir) {
        // The override's dependency list replaces the one built from this model's own parent and
        // overrides.
        if (kritter$override != null) cir.setReturnValue(kritter$override.getDependencies());
    }

    @Inject(method = "resolveParents", at = @At("HEAD"), cancellable = true)
    private void overrideParents(Function<ResourceLocation, UnbakedModel> resolver, CallbackInfo ci) {
        // Cancelling matters here: without it, BlockModel would still resolve its own parent chain
        // after the override had resolved its parents.
        if (kritter$override != null) { kritter$override.resolveParents(resolver); ci.cancel(); }
    }

    @Inject(method = "bake(Lnet/minecraft/client/resources/model/ModelBaker;Ljava/util/function/Function;Lnet/minecraft/client/resources/model/ModelState;)Lnet/minecraft/client/resources/model/BakedModel;", at = @At("HEAD"), cancellable = true)
    private void overrideBake(ModelBaker baker, Function<Material, TextureAtlasSprite> sprites, ModelState state, CallbackInfoReturnable<BakedModel> cir) {
        // The result is whatever the override bakes with the same baker, sprite getter and state,
        // so this model's own elements and textures are not used.
        if (kritter$override != null) cir.setReturnValue(kritter$override.bake(baker, sprites, state));
    }
}
