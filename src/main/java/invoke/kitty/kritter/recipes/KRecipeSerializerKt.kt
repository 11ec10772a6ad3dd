package invoke.kitty.kritter.recipes

import invoke.kitty.kritter.serialization.builtins.minecraftSerializersModule
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import net.minecraft.world.item.crafting.Recipe

private val JSON = Json {
    serializersModule = minecraftSerializersModule
}

public inline fun <reified R : Recipe<*>> KRecipeSerializer(): KRecipeSerializer<R> {
    return KRecipeSerializer(serializer<R>())
}
