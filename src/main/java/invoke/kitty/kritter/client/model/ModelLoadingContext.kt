/*
 * Declares what a model-loading plugin works with: events to resolve ids to unbaked models, to
 * change models on load, and to change them before and after baking. It also lets a plugin assign
 * models to block states and request extra models by id. Each callback gets a stage-specific
 * context exposing the bakery plus lookups or baking inputs for that stage.
 */
package invoke.kitty.kritter.client.model

import invoke.kitty.kritter.utils.Either
import invoke.kitty.nullevt.Event
import java.util.function.Function
import net.minecraft.client.renderer.texture.TextureAtlasSprite
import net.minecraft.client.resources.model.BakedModel
import net.minecraft.client.resources.model.Material
import net.minecraft.client.resources.model.ModelBaker
import net.minecraft.client.resources.model.ModelBakery
import net.minecraft.client.resources.model.ModelResourceLocation
import net.minecraft.client.resources.model.ModelState
import net.minecraft.client.resources.model.UnbakedModel
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockState

interface ModelLoadingContext {
	val resolveModels: Event<(context: Resolution, original: ResourceLocation) -> UnbakedModel?>
	val modifyModelsOnLoad: Event<(context: OnLoad, original: UnbakedModel) -> UnbakedModel>

	val modifyModelsBeforeBake: Event<(context: OnBake, original: UnbakedModel) -> UnbakedModel>
	/**
	 * Both the incoming and the returned baked model may be null.
	 */
	val modifyModelsAfterBake: Event<(context: AfterBake, original: BakedModel?) -> BakedModel?>

	fun registerBlockStates(block: Block, resolver: (context: BlockStates) -> Unit)

	fun addModel(id: ResourceLocation)

	/**
	 * Both overloads end up calling addModel once per id, in collection order.
	 */
	fun addModels(models: Collection<ResourceLocation>) = models.forEach(::addModel)
	fun addModels(vararg models: ResourceLocation) = addModels(models.asList())

	/**
	 * Lets plugin code inside the context write +id or +listOfIds to request models.
	 */
	operator fun ResourceLocation.unaryPlus() = addModel(this)
	operator fun Collection<ResourceLocation>.unaryPlus() = addModels(this)

	interface Resolution {
		val bakery: ModelBakery

		operator fun get(id: ResourceLocation): UnbakedModel
	}

	interface BlockStates : Resolution {
		val block: Block

		/**
		 * Extension property, usable only inside a BlockStates context, for reading or setting the
		 * model of one state of the block.
		 */
		var BlockState.model: UnbakedModel
	}

	interface OnLoad {
		/**
		 * Either a model resource location or a plain resource location, depending on how the
		 * model was reached.
		 */
		val id: Either<ModelResourceLocation, ResourceLocation>

		val bakery: ModelBakery

		operator fun get(id: ResourceLocation): UnbakedModel
	}

	interface OnBake {
		val id: Either<ModelResourceLocation, ResourceLocation>

		val spriteGetter: Function<Material, TextureAtlasSprite>
		val settings: ModelState

		val baker: ModelBaker
		val bakery: ModelBakery
	}

	interface AfterBake : OnBake {
		val sourceModel: UnbakedModel
	}

	companion object {
		/**
		 * Numeric phase values, ordered OVERRIDE < DEFAULT < WRAP < WRAP_LAST.
		 */
		const val OVERRIDE_PHASE = -1500000000
		const val DEFAULT_PHASE = 0
		const val WRAP_PHASE = 1000000000
		const val WRAP_LAST_PHASE = 2000000000
	}
}
