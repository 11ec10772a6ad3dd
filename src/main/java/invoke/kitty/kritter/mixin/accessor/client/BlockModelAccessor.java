/*
 * Reads BlockModel's static GSON field, so callers can parse model JSON with the same Gson
 * instance.
 */
package invoke.kitty.kritter.mixin.accessor.client;

import com.google.gson.Gson;

import kotlin.NotImplementedError;

import net.minecraft.client.renderer.block.model.BlockModel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(BlockModel.class)
public interface BlockModelAccessor {
    @Accessor
    static Gson getGSON() {
        throw new NotImplementedError();
    }
}
