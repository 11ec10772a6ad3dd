/*
 * Reads the name field of a BlockModel.GuiLight value.
 */
package invoke.kitty.kritter.mixin.accessor.client;

import net.minecraft.client.renderer.block.model.BlockModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockModel.GuiLight.class)
public interface GuiLightAccessor {
    @Accessor("name")
    String getName();
}
