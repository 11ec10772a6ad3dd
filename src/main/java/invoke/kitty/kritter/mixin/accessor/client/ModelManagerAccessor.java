/*
 * Exposes ModelManager's bakedRegistry field, which maps model resource locations to baked models.
 */
package invoke.kitty.kritter.mixin.accessor.client;

import java.util.Map;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ModelManager.class)
public interface ModelManagerAccessor {
    @Accessor("bakedRegistry")
    Map<ModelResourceLocation, BakedModel> getModelRegistry();
}
