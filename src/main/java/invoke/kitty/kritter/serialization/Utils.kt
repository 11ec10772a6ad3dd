/*
 * Gives registries a kotlinx serializer and encodes values with DataFixerUpper ops into an
 * OptionalDynamic.
 */
package invoke.kitty.kritter.serialization

import com.mojang.serialization.Dynamic
import com.mojang.serialization.DynamicOps
import com.mojang.serialization.Encoder
import com.mojang.serialization.OptionalDynamic
import invoke.kitty.kritter.serialization.builtins.RegisteredObjectSerializer
import invoke.kitty.kritter.utils.mapBacked
import kotlinx.serialization.KSerializer
import net.minecraft.core.Registry

/**
 * Delegated through mapBacked, whose factory builds a RegisteredObjectSerializer from the registry
 * it receives.
 */
private val Registry<*>.serializer by mapBacked { RegisteredObjectSerializer(it) }
/**
 * The cast restores the element type that the star-projected property drops.
 */
fun <T> Registry<T>.serializer(): KSerializer<T> = serializer as KSerializer<T>

/**
 * An encoding error stays in the OptionalDynamic's DataResult rather than being thrown.
 */
fun <T, A> DynamicOps<T>.encodeDynamic(
    encoder: Encoder<A>,
    value: A
): OptionalDynamic<T> = OptionalDynamic(
    this,
    encoder.encodeStart(this, value).map { Dynamic(this, it) }
)
