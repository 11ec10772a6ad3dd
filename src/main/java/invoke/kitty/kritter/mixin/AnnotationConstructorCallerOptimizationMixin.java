/*
 * Changes how Kotlin reflection builds annotation instances: the wrapper hands the annotation
 * class and its member values to ktindy's AnnotationImplBootstrap. Kotlin's original method runs
 * only when that call throws. @Pseudo and require = 0 let the mixin load without error even if the
 * target class or method is absent.
 */
package invoke.kitty.kritter.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;

import invoke.kitty.ktindy.AnnotationImplBootstrap;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.reflect.jvm.internal.calls.AnnotationConstructorCallerKt;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = AnnotationConstructorCallerKt.class, remap = false, priority = 1)
@Pseudo
public class AnnotationConstructorCallerOptimizationMixin {
    /**
     * Created once and passed as the lookup argument to every annotationInstance call.
     */
    @Unique
    private static final MethodHandles.Lookup LOOKUP = MethodHandles.lookup();

    // Builds the annotation through ktindy, falling back to kotlin's own implementation on any failure
    @WrapMethod(method = "createAnnotationInstance", require = 0)
    private static <T> T useKtindyForAnnotation(Class<T> annotationClass, Map<String, ?> values, List<Method> methods, Operation<T> original) {
        try {
            // With no member values, an empty argument array is passed and no list is built.
            if (values.isEmpty())
                return (T) AnnotationImplBootstrap.annotationInstance(LOOKUP, "@", annotationClass, new Object[0]);

            // The map is flattened into alternating name and value entries in iteration order, so
            // {a=1, b=2} becomes [a, 1, b, 2].
            ArrayList<Object> args = new ArrayList<>();
            for (var entry : values.entrySet()) {
                args.add(entry.getKey());
                args.add(entry.getValue());
            }
            return (T) AnnotationImplBootstrap.annotationInstance(LOOKUP, "@", annotationClass, args.toArray());
        } catch (Throwable e) {
            // Catching Throwable rather than Exception also sends linkage errors to this fallback.
            return original.call(annotationClass, values, methods);
        }
    }
}
