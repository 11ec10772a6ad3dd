/*
 * Calls ModelBakery's getModel and registerModelAndLoadDependencies methods from outside the
 * class.
 */
package invoke.kitty.kritter.mixin.accessor.client;

import net.minecraft.client.resources.model.ModelBakery;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(ModelBakery.class)
public interface ModelBakeryAccessor {
    @Invoker
    UnbakedModel invokeGetModel(ResourceLocation id);

    @Invoker
    void invokeRegisterModelAndLoadDependencies(ModelResourceLocation id, UnbakedModel model);
}
