/*
 * Builds Mojang serialization codecs for vanilla model parts so they can be embedded in other
 * data. The transform and override codecs reuse the Gson instance taken from the block model
 * accessor, so they read and write the same JSON shape as model files. GUI light is stored as its
 * name string, and a material is stored as its texture id alone, with the atlas fixed by the
 * caller.
 */
package invoke.kitty.kritter.client.model

import com.mojang.serialization.Codec
import invoke.kitty.kritter.mixin.accessor.client.BlockModelAccessor
import invoke.kitty.kritter.mixin.accessor.client.GuiLightAccessor
import invoke.kitty.kritter.serialization.internal.GsonCodec
import invoke.kitty.kritter.utils.dfu.toDataResult
import kotlin.jvm.JvmField
import kotlin.reflect.typeOf
import net.minecraft.client.renderer.block.model.BlockModel
import net.minecraft.client.renderer.block.model.ItemOverride
import net.minecraft.client.renderer.block.model.ItemTransform
import net.minecraft.client.renderer.block.model.ItemTransforms
import net.minecraft.client.resources.model.Material
import net.minecraft.resources.ResourceLocation

object ModelCodecs {
	@JvmField
	val ITEM_TRANSFORMS: Codec<ItemTransforms> = GsonCodec(
		BlockModelAccessor.getGSON(),
		typeOf<ItemTransforms>(),
	)

	@JvmField
	val ITEM_TRANSFORM: Codec<ItemTransform> = GsonCodec(
		BlockModelAccessor.getGSON(),
		typeOf<ItemTransform>(),
	)

	@JvmField
	val ITEM_OVERRIDE: Codec<ItemOverride> = GsonCodec(
		BlockModelAccessor.getGSON(),
		typeOf<ItemOverride>(),
	)

	/**
	 * A name that getByName rejects is caught by runCatching and becomes an error result instead
	 * of a thrown exception; encoding reads the name through the accessor cast.
	 */
	@JvmField
	val GUI_LIGHT: Codec<BlockModel.GuiLight> = Codec.STRING.comapFlatMap(
		{ runCatching { BlockModel.GuiLight.getByName(it) }.toDataResult() },
		{ (it as GuiLightAccessor).name }
	)

	/**
	 * Only the texture is written, so decoding always takes the atlas passed here, and a material
	 * from another atlas comes back with this atlas.
	 */
	fun material(atlas: ResourceLocation): Codec<Material> = ResourceLocation.CODEC.xmap(
		{ Material(atlas, it) },
		Material::texture
	)
}
