/*
 * Adapts a kotlinx.serialization serializer into a Minecraft recipe serializer. One KSerializer
 * backs both the map codec used for data files and the stream codec used over the network. Both
 * codecs are built once, per instance, with the same serializers module.
 */
package invoke.kitty.kritter.recipes

import com.mojang.serialization.MapCodec
import invoke.kitty.kritter.serialization.KMapCodec
import invoke.kitty.kritter.serialization.buf.KStreamCodec
import invoke.kitty.kritter.serialization.builtins.minecraftSerializersModule
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.world.item.crafting.Recipe
import net.minecraft.world.item.crafting.RecipeSerializer

/**
 * Both codecs are created eagerly from the serializer passed in, so a given instance always hands
 * out the same codec objects.
 */
public class KRecipeSerializer<R : Recipe<*>>(public val serializer: KSerializer<R>) : RecipeSerializer<R> {
    private val codec: MapCodec<R> = KMapCodec(serializer, minecraftSerializersModule)
    private val netCodec: StreamCodec<in RegistryFriendlyByteBuf, R> = KStreamCodec(serializer, minecraftSerializersModule)

    override fun codec(): MapCodec<R> = codec
    /**
     * The field keeps the use-site in-projection, but the overridden signature needs the exact
     * buffer type, so the field is cast to that type on every call.
     */
    override fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, R> = netCodec as StreamCodec<RegistryFriendlyByteBuf, R>
}

private val JSON = Json {
    serializersModule = minecraftSerializersModule
}

/**
 * The serializer is looked up from the reified type R at the call site, so R needs a kotlinx
 * serializer available for it.
 */
public inline fun <reified R : Recipe<*>> KRecipeSerializer(): KRecipeSerializer<R> {
    return KRecipeSerializer(serializer<R>())
}
