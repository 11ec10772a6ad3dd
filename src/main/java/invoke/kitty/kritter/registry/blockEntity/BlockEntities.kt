package invoke.kitty.kritter.registry.blockEntity

import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.NamedEntryProvider
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.utils.ExperimentalRegistryApi
import invoke.kitty.kritter.utils.dsl.RegistriesDsl
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers
import net.minecraft.core.BlockPos
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.entity.BlockEntityType
import net.minecraft.world.level.block.state.BlockState

/**
 * Register a [BlockEntityType].
 *
 * @param name the name of the BE.
 * @param factory the factory. The type passed is this BE's type. The position parameter is where
 * this BE is located. The state parameter is the state of the block at the specified [BlockPos].
 * @param builder extra config.
 */
@RegistriesDsl
inline fun <BE : BlockEntity> Registrar<BlockEntityType<*>>.blockEntity(
	name: String,
	noinline factory: (
		BlockEntityType<BE>,
		BlockPos,
		BlockState,
	) -> BE,
	builder: BlockEntityBuilder<BE>.() -> Unit = {},
): RegistryEntry<BlockEntityType<BE>> =
	BlockEntityBuilder(this, createBuilderCallback(name), factory)
		.apply(builder)
		.register()

/**
 * Register a [BlockEntityType] named after the property it is delegated to.
 *
 * @param factory the factory. The type passed is this BE's type. The position parameter is where
 * this BE is located. The state parameter is the state of the block at the specified [BlockPos].
 * @param builder extra config.
 */
@ExperimentalRegistryApi
@RegistriesDsl
inline fun <BE : BlockEntity> Registrar<BlockEntityType<*>>.blockEntity(
	noinline factory: (
		BlockEntityType<BE>,
		BlockPos,
		BlockState,
	) -> BE,
	crossinline builder: BlockEntityBuilder<BE>.() -> Unit = {},
): NamedEntryProvider<BlockEntityType<BE>> =
	object : NamedEntryProvider<BlockEntityType<BE>> {
		// The name comes from the delegated property, and the builder config is applied and the
		// entry registered only when this runs.
		override fun doBuild(name: String): RegistryEntry<BlockEntityType<BE>> =
			BlockEntityBuilder(
				this@blockEntity,
				this@blockEntity.createBuilderCallback(name),
				factory,
			)
				.apply(builder)
				.register()
	}

/**
 * Sets a renderer when called on the client.
 *
 * @param factory the factory.
 */
inline fun <BE : BlockEntity> BlockEntityBuilder<BE>.renderer(
	crossinline factory: (BlockEntityRendererProvider.Context) -> BlockEntityRenderer<in BE>,
) {
	// On any other side no setup callback is added and the factory is never called, so nothing
	// client-side is touched there.
	if (Loader.ENVIRONMENT == Side.CLIENT) {
		// The factory may return a renderer for a supertype of BE (in BE). Such a renderer accepts
		// any BE, so treating it as BlockEntityRenderer<BE> only narrows what it is given, which
		// is why the unchecked cast is suppressed.
		@Suppress("UNCHECKED_CAST")
		onSetup { type ->
			BlockEntityRenderers.register(
				type,
				object : BlockEntityRendererProvider<BE> {
					// Runs the factory again on every call, passing the context through unchanged.
					override fun create(ctx: BlockEntityRendererProvider.Context): BlockEntityRenderer<BE> =
						factory(ctx) as BlockEntityRenderer<BE>
				},
			)
		}
	}
}

/**
 * Helper function for constructing a [BlockEntity].
 */
fun <BE : BlockEntity> RegistryEntry<out BlockEntityType<BE>>.create(
	pos: BlockPos,
	state: BlockState,
): BE? = get().create(pos, state)
