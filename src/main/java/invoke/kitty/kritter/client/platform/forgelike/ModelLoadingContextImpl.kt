/*
 * Collects plugin hooks for one model bakery and runs them while models load and bake. It keeps
 * four events (resolve, on-load, before-bake, after-bake), per-block state resolvers and a list of
 * extra model ids. initializePlugins lets each loaded plugin subscribe to the events and register
 * resolvers against this object, so it has to run before the dispatch methods for any handler to
 * take part. Each dispatch method wraps its loosely typed id into an Either (ModelResourceLocation
 * on the left, plain ResourceLocation on the right), builds a small context holding the bakery and
 * baking inputs, and passes it with the model to the event's dispatcher. Model lookups and
 * registrations go through the ModelBakeryAccessor cast of the bakery.
 */
package invoke.kitty.kritter.client.platform.forgelike

import invoke.kitty.kritter.Kritter
import invoke.kitty.kritter.client.model.ModelLoadingContext
import invoke.kitty.kritter.mixin.accessor.client.ModelBakeryAccessor
import invoke.kitty.kritter.utils.Either
import invoke.kitty.nullevt.Event
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.api.CancellationStrategy
import invoke.kitty.nullevt.api.ReturnValue
import invoke.kitty.nullevt.impl.proxy.FunctionProxyClassEventImpl

import java.lang.invoke.MethodHandles
import java.util.function.Function

import kotlin.reflect.typeOf

import net.minecraft.client.renderer.block.BlockModelShaper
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

class ModelLoadingContextImpl(override val bakery: ModelBakery) : ModelLoadingContext, ModelLoadingContext.Resolution {
    // Resolution must yield a non-null model to stop further handlers
    override val resolveModels: Event<ModelLoadingContext.Resolution.(ResourceLocation) -> UnbakedModel?> =
        FunctionProxyClassEventImpl(
            typeOf<ModelLoadingContext.Resolution.(ResourceLocation) -> UnbakedModel?>(),
            MethodHandles.lookup(),
            null,
            CancellationStrategy.NotNull,
            ThreadSafety.SYNCHRONIZED,
            null
        )

    /**
     * Unlike resolveModels, this and the two bake events pass null where resolveModels passes
     * CancellationStrategy.NotNull.
     */
    override val modifyModelsOnLoad: Event<ModelLoadingContext.OnLoad.(@ReturnValue UnbakedModel) -> UnbakedModel> =
        FunctionProxyClassEventImpl(
            typeOf<ModelLoadingContext.OnLoad.(@ReturnValue UnbakedModel) -> UnbakedModel>(),
            MethodHandles.lookup(),
            null,
            null,
            ThreadSafety.SYNCHRONIZED,
            null
        )

    override val modifyModelsBeforeBake: Event<ModelLoadingContext.OnBake.(@ReturnValue UnbakedModel) -> UnbakedModel> =
        FunctionProxyClassEventImpl(
            typeOf<ModelLoadingContext.OnBake.(@ReturnValue UnbakedModel) -> UnbakedModel>(),
            MethodHandles.lookup(),
            null,
            null,
            ThreadSafety.SYNCHRONIZED,
            null
        )

    override val modifyModelsAfterBake: Event<ModelLoadingContext.AfterBake.(@ReturnValue BakedModel?) -> BakedModel?> =
        FunctionProxyClassEventImpl(
            typeOf<ModelLoadingContext.AfterBake.(@ReturnValue BakedModel?) -> BakedModel?>(),
            MethodHandles.lookup(),
            null,
            null,
            ThreadSafety.SYNCHRONIZED,
            null
        )

    /**
     * Several resolvers may be registered for one block; they are kept in registration order and
     * later run in that order.
     */
    private val blockStateResolvers: MutableMap<Block, MutableList<ModelLoadingContext.BlockStates.() -> Unit>> = mutableMapOf()
    /**
     * Ids are appended as given, so the same id added twice appears twice.
     */
    val additionalModels: MutableList<ResourceLocation> = mutableListOf()

    fun initializePlugins() {
        // If get() returns null, the !! throws a NullPointerException before any plugin is
        // initialized.
        val plugins = ModelLoadingPluginManager.loadedPlugins.get()!!
        for (plugin in plugins)
            // Each plugin gets its own try, so an Exception from one plugin is logged and the
            // remaining plugins still initialize; Errors are not caught.
            try {
                with(plugin) { onInitializePlugin() }
            } catch (ex: Exception) {
                Kritter.LOGGER.error("Error initializing model loading plugin", ex)
            }
    }

    /**
     * Works only if the bakery instance implements ModelBakeryAccessor; otherwise the cast throws
     * ClassCastException.
     */
    override fun get(id: ResourceLocation): UnbakedModel = (bakery as ModelBakeryAccessor).invokeGetModel(id)

    override fun registerBlockStates(block: Block, resolver: ModelLoadingContext.BlockStates.() -> Unit) {
        // getOrPut creates the list on a block's first registration and reuses it afterwards.
        blockStateResolvers.getOrPut(block, ::mutableListOf).add(resolver)
    }

    fun applyBlockStateResolvers(block: Block) {
        // A block with no registered resolvers returns here and registers nothing.
        val resolvers = blockStateResolvers[block] ?: return
        val models = mutableMapOf<BlockState, UnbakedModel>()
        // Each resolver gets a new BlockStateContext, but all of them write into the same models
        // map, so if two resolvers set a model for one state, the later resolver's model is the
        // one registered.
        resolvers.forEach { it(BlockStateContext(models, block, bakery)) }
        // Each collected state is registered under the location computed by stateToModelLocation
        // for it, and its dependencies are loaded with it.
        models.forEach { (state, model) -> (bakery as ModelBakeryAccessor).invokeRegisterModelAndLoadDependencies(BlockModelShaper.stateToModelLocation(state), model) }
    }

    fun dispatchResolveModel(id: ResourceLocation): UnbakedModel? = resolveModels.dispatcher(this, id)
    fun dispatchModifyOnLoad(id: Any, model: UnbakedModel): UnbakedModel {
        // The ModelResourceLocation branch is tested first, so if that type extends
        // ResourceLocation, swapping the branches would send every such id to Right. Any other
        // type throws.
        val id = when(id) {
            is ModelResourceLocation -> Either.Left(id)
            is ResourceLocation -> Either.Right(id)
            else -> throw IllegalArgumentException("Invalid id")
        }
        return modifyModelsOnLoad.dispatcher(OnLoadContext(id, bakery), model)
    }
    fun dispatchModifyBeforeBake(
        model: UnbakedModel,
        id: Any?,
        baker: ModelBaker,
        settings: ModelState,
        spriteGetter: Function<Material, TextureAtlasSprite>
    ): UnbakedModel {
        // The id here is nullable, and a null id reaches the else branch and throws.
        val id = when (id) {
            is ModelResourceLocation -> Either.Left(id)
            is ResourceLocation -> Either.Right(id)
            else -> throw IllegalArgumentException("Invalid id")
        }
        return modifyModelsBeforeBake.dispatcher(
            BeforeBakeContext(
                id,
                spriteGetter,
                settings,
                baker,
                bakery
            ),
            model
        )
    }

    fun dispatchModifyAfterBake(
        model: BakedModel?,
        id: Any,
        source: UnbakedModel,
        baker: ModelBaker,
        settings: ModelState,
        spriteGetter: Function<Material, TextureAtlasSprite>
    ): BakedModel? {
        val id = when (id) {
            is ModelResourceLocation -> Either.Left(id)
            is ResourceLocation -> Either.Right(id)
            else -> throw IllegalArgumentException("Invalid id")
        }
        // The after-bake context keeps the unbaked source model, while the baked model, which may
        // be null, is what handlers receive and return.
        return modifyModelsAfterBake.dispatcher(AfterBakeContext(source, id, spriteGetter, settings, baker, bakery), model)
    }

    /**
     * Data classes give these contexts value-based equals, hashCode and toString over their
     * fields.
     */
    private data class AfterBakeContext(
        override val sourceModel: UnbakedModel,
        override val id: Either<ModelResourceLocation, ResourceLocation>,
        override val spriteGetter: Function<Material, TextureAtlasSprite>,
        override val settings: ModelState,
        override val baker: ModelBaker,
        override val bakery: ModelBakery
    ) : ModelLoadingContext.AfterBake

    private data class BeforeBakeContext(
        override val id: Either<ModelResourceLocation, ResourceLocation>,
        override val spriteGetter: Function<Material, TextureAtlasSprite>,
        override val settings: ModelState,
        override val baker: ModelBaker,
        override val bakery: ModelBakery,
    ) : ModelLoadingContext.OnBake

    private data class OnLoadContext(
        override val id: Either<ModelResourceLocation, ResourceLocation>,
        override val bakery: ModelBakery
    ) : ModelLoadingContext.OnLoad {
        /**
         * Lets on-load handlers look up other models through the same accessor as the outer class.
         */
        override fun get(id: ResourceLocation): UnbakedModel = (bakery as ModelBakeryAccessor).invokeGetModel(id)
    }

    /**
     * The MutableMap delegation makes every put or get on this context act directly on the map
     * passed in, which is how resolvers fill the shared models map.
     */
    class BlockStateContext(
        map: MutableMap<BlockState, UnbakedModel>,
        override val block: Block,
        override val bakery: ModelBakery
    ) : ModelLoadingContext.BlockStates, MutableMap<BlockState, UnbakedModel> by map {
        /**
         * Reading a state's model before one has been set throws a NullPointerException from the
         * !!.
         */
        override var BlockState.model: UnbakedModel
            get() = this@BlockStateContext[this]!!
            set(value) { this@BlockStateContext[this] = value }

        override fun get(id: ResourceLocation): UnbakedModel {
            return (bakery as ModelBakeryAccessor).invokeGetModel(id)
        }
    }

    override fun addModel(id: ResourceLocation) {
        additionalModels.add(id)
    }

    override fun addModels(models: Collection<ResourceLocation>) {
        additionalModels.addAll(models)
    }

}
