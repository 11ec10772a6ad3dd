/*
 * Records the model id each baker is built for and routes every bake through the model loading
 * context's before-bake and after-bake dispatch. The context comes from the enclosing ModelBakery,
 * cast to IModelBakery.
 */
package invoke.kitty.kritter.mixin.client;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;

import invoke.kitty.kritter.client.platform.forgelike.ModelLoadingContextImpl;
import invoke.kitty.kritter.inject.IModelBakery;

import java.util.function.Function;

import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.Material;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.ModelState;
import net.minecraft.client.resources.model.UnbakedModel;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.minecraft.client.resources.model.ModelBakery$ModelBakerImpl")
public class ModelBakerImplMixin {
    /**
     * The field through which this inner class reaches its enclosing ModelBakery, the bakery that
     * owns the loading context.
     */
    @Shadow @Final ModelBakery this$0;
    @Unique private ModelResourceLocation id;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void keepId(ModelBakery bakery, ModelBakery.TextureGetter textureGetter, ModelResourceLocation location, CallbackInfo ci) {
        // Stored at TAIL, once construction is done, so bakeEvents has the id for every bake this
        // baker performs.
        id = location;
    }

    // The plugins' before-bake and after-bake listeners around each bake
    @WrapOperation(method = "bakeUncached", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/UnbakedModel;bake(Lnet/minecraft/client/resources/model/ModelBaker;Ljava/util/function/Function;Lnet/minecraft/client/resources/model/ModelState;)Lnet/minecraft/client/resources/model/BakedModel;"))
    private BakedModel bakeEvents(UnbakedModel model, ModelBaker baker, Function<Material, TextureAtlasSprite> sprites, ModelState state, Operation<BakedModel> original) {
        ModelLoadingContextImpl context = ((IModelBakery) this$0).kritter$getContext();
        UnbakedModel modified = context.dispatchModifyBeforeBake(model, id, baker, state, sprites);
        // The model returned by before-bake, not the original, is baked and passed to after-bake
        // listeners as the source, and the after-bake result replaces the baked model.
        return context.dispatchModifyAfterBake(original.call(modified, baker, sprites, state), id, modified, baker, state, sprites);
    }
}
