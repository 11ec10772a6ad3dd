/*
 * Gives callers access to Bootstrap's static wrapStreams method through a Mixin invoker.
 */
package invoke.kitty.kritter.mixin.accessor;

import kotlin.NotImplementedError;

import net.minecraft.server.Bootstrap;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Bootstrap.class)
public interface BootstrapAccessor {
    @Invoker
    static void invokeWrapStreams() {
        // This body never runs once Mixin applies the invoker.
        throw new NotImplementedError("Implemented by mixin");
    }
}
