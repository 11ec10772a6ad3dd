/*
 * Lets model-loading plugins take part in building the model bakery through one
 * ModelLoadingContextImpl per bakery. During construction, plugins are loaded and the context is
 * set up at the first profiler push. Once block states are loaded, every registered block is
 * passed through the context's block-state resolvers, and the context's extra model ids are added
 * to the set handed to onRegisterAdditionalModels. Each loadBlockModel call is wrapped so the
 * context can resolve or modify the model, and the other hooks read context, so loadPlugins has to
 * run before them.
 */
package invoke.kitty.kritter.mixin.client;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import invoke.kitty.kritter.client.model.CustomModelLoaders;
import invoke.kitty.kritter.client.platform.forgelike.ModelLoadingContextImpl;
import invoke.kitty.kritter.client.platform.forgelike.ModelLoadingPluginManager;
import invoke.kitty.kritter.inject.IBlockModel;
import invoke.kitty.kritter.inject.IModelBakery;

import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelBakery.class)
public class ModelBakeryMixin implements IModelBakery {
    /**
     * Null until loadPlugins runs; read by the other hooks and exposed through IModelBakery.
     */
    @Unique
    private ModelLoadingContextImpl context;

    @Override
    public ModelLoadingContextImpl kritter$getContext() {
        return context;
    }

    @Inject(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/profiling/ProfilerFiller;push", ordinal = 0))
    private void loadPlugins(CallbackInfo ci) {
        // Runnable::run runs each task inline and join() waits for the result, so the plugins are
        // stored in loadedPlugins before the context below is built and initialized.
        ModelLoadingPluginManager.loadedPlugins.set(ModelLoadingPluginManager.loadPlugins(Runnable::run, Minecraft.getInstance().getResourceManager()).join());
        // The cast through Object is needed because the mixin class itself does not extend
        // ModelBakery.
        context = new ModelLoadingContextImpl((ModelBakery) (Object) this);
        context.initializePlugins();
    }

    @Inject(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/minecraft/client/resources/model/BlockStateModelLoader;loadAllBlockStates()V", shift = At.Shift.AFTER))
    private void applyBlockStateResolvers(CallbackInfo ci) {
        BuiltInRegistries.BLOCK.forEach(context::applyBlockStateResolvers);
    }

    @WrapMethod(method = "loadBlockModel")
    private BlockModel resolveModel(ResourceLocation id, Operation<BlockModel> original) {
        // A non-null result from a resolver replaces loading, and the original loadBlockModel is
        // then not called.
        UnbakedModel model = context.dispatchResolveModel(id);
        if (model == null) {
            // Listeners get the model a custom loader decoded, not its wrapper
            BlockModel loaded = original.call(id);
            UnbakedModel decoded = ((IBlockModel) loaded).kritter$getModelOverride();
            model = decoded != null ? decoded : loaded;
        }
        model = context.dispatchModifyOnLoad(id, model);
        // loadBlockModel must return a BlockModel, so any other UnbakedModel left after the
        // modifiers is handed to CustomModelLoaders.createWrapperModel.
        return model instanceof BlockModel blockModel ? blockModel : CustomModelLoaders.createWrapperModel(model);
    }

    @ModifyArg(method = "<init>", at = @At(value = "INVOKE", target = "Lnet/neoforged/neoforge/client/ClientHooks;onRegisterAdditionalModels"))
    private Set<ModelResourceLocation> addModels(Set<ModelResourceLocation> models) {
        // The set is changed in place and returned; an id already present as a standalone location
        // leaves it unchanged.
        for (ResourceLocation id : context.getAdditionalModels())
            models.add(ModelResourceLocation.standalone(id));
        return models;
    }
}
