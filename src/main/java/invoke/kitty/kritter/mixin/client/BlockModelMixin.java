package invoke.kitty.kritter.mixin.client;

import invoke.kitty.kritter.inject.IBlockModel;
import invoke.kitty.kritter.registry.block.BlockRenderType;

import net.minecraft.client.renderer.block.model.BlockModel;
import net.minecraft.client.resources.model.UnbakedModel;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(BlockModel.class)
public class BlockModelMixin implements IBlockModel {
    @Unique private UnbakedModel kritter$override = null;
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
}
