/*
 * Targets Bootstrap but declares no members; it is applied only when fabric-registry-sync-v0 is
 * loaded.
 */
package invoke.kitty.kritter.mixin;

import com.moulberry.mixinconstraints.annotations.IfModLoaded;

import net.minecraft.server.Bootstrap;

import org.spongepowered.asm.mixin.Mixin;

@IfModLoaded("fabric-registry-sync-v0")
@Mixin(value = Bootstrap.class, priority = 500)
public class BootstrapMixin {
}
