/*
 * Maps ids to model decoders, with each id registered only once, and adds helpers to look up baked
 * models and wrap unbaked ones. Lookup reads the manager's model registry through an accessor cast
 * and falls back to the missing model. Wrapping builds an empty block model and attaches the given
 * model to it as an override through an injected interface.
 */
@file:JvmName("CustomModelLoaders")

package invoke.kitty.kritter.client.model

import com.mojang.serialization.MapDecoder
import invoke.kitty.kritter.inject.IBlockModel
import invoke.kitty.kritter.mixin.accessor.client.ModelManagerAccessor
import java.util.concurrent.ConcurrentHashMap
import kotlin.jvm.JvmField
import net.minecraft.client.renderer.block.model.BlockModel
import net.minecraft.client.renderer.block.model.ItemTransforms
import net.minecraft.client.resources.model.BakedModel
import net.minecraft.client.resources.model.ModelManager
import net.minecraft.client.resources.model.ModelResourceLocation
import net.minecraft.client.resources.model.UnbakedModel
import net.minecraft.resources.ResourceLocation

@JvmField
val REGISTERED_LOADERS: ConcurrentHashMap<ResourceLocation, MapDecoder<out UnbakedModel>> = ConcurrentHashMap()

/**
 * Registers a model decoder under the given id.
 *
 * Identifier must be unique
 */
fun registerModelDecoder(id: ResourceLocation, decoder: MapDecoder<out UnbakedModel>) {
    // putIfAbsent checks and inserts in one atomic step, so when two threads register the same id
    // only one succeeds; the other throws and the first decoder stays.
    val prev = REGISTERED_LOADERS.putIfAbsent(id, decoder)
    if (prev != null) {
        throw IllegalArgumentException("Model loader with id '${id}' already registered")
    }
}

/**
 * Fetches the baked model or missing model from this manager
 */
fun ModelManager.getModel(id: ResourceLocation): BakedModel? {
    val manager = this as ModelManagerAccessor
    // The id is wrapped as a standalone location, so only models registered under that form are
    // found here.
    val model = manager.modelRegistry.get(ModelResourceLocation.standalone(id))
    return model ?: missingModel
}

/**
 * Creates a wrapper model that actually wraps the provided model
 */
fun createWrapperModel(model: UnbakedModel): BlockModel {
    // Every field is empty, null or has no transforms, because the override set next supplies the
    // real model.
    val box = BlockModel(null, emptyList(), emptyMap(), null, null, ItemTransforms.NO_TRANSFORMS, emptyList())
    (box as IBlockModel).`kritter$setModelOverride`(model)
    return box
}
