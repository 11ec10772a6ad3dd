/*
 * Adds accessors that store a model override and a block render type on a block model, each of
 * which may be null.
 */
package invoke.kitty.kritter.inject;

import invoke.kitty.kritter.registry.block.BlockRenderType;

import net.minecraft.client.resources.model.UnbakedModel;

import org.jetbrains.annotations.Nullable;

public interface IBlockModel {
    void kritter$setModelOverride(@Nullable UnbakedModel model);

    @Nullable UnbakedModel kritter$getModelOverride();

    void kritter$setRenderType(@Nullable BlockRenderType renderType);

    @Nullable BlockRenderType kritter$getRenderType();
}
