/*
 * Hooks into Minecraft's client startup. During the constructor, KritterHooks.startSide(true) runs
 * before each call to Thread.currentThread(). In fillSystemReport, the 'GL Caps' detail is dropped
 * while KritterHooks reports the init phase.
 */
package invoke.kitty.kritter.mixin.client;

import com.llamalad7.mixinextras.expression.Definition;
import com.llamalad7.mixinextras.expression.Expression;
import com.llamalad7.mixinextras.injector.v2.WrapWithCondition;

import invoke.kitty.kritter.platform.impl.KritterHooks;

import java.util.function.Supplier;

import net.minecraft.SystemReport;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.GameConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = Minecraft.class, priority = 500)
public class MinecraftMixin {
    /**
     * With no ordinal given, the hook fires at every Thread.currentThread() call in the
     * constructor, not only the first.
     */
    @Inject(
            method = "<init>", at = @At(value = "INVOKE",
            target = "Ljava/lang/Thread;currentThread()Ljava/lang/Thread;"
    ))
    private static void startSide(GameConfig gameConfig, CallbackInfo ci) {
        KritterHooks.startSide(true);
    }

    /**
     * When this returns false, the setDetail call is skipped, so the report has no 'GL Caps'
     * entry. The expression matches only the setDetail call whose first argument is the literal
     * 'GL Caps'.
     */
    @WrapWithCondition(
            method = "fillSystemReport",
            at = @At(value = "MIXINEXTRAS:EXPRESSION"))
    @Definition(id = "setDetail", method = "Lnet/minecraft/SystemReport;setDetail(Ljava/lang/String;Ljava/util/function/Supplier;)V")
    @Expression("?.setDetail('GL Caps', ?)")
    private static boolean dontFillIfInit(SystemReport instance, String string, Supplier<String> supplier) {
        // Skip the 'GL Caps' detail while the init phase is running
        return !KritterHooks.isInitPhase();
    }
}
