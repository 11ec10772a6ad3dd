package invoke.kitty.kritter.registry.block

import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side
import invoke.kitty.kritter.platform.common.BlockColorProvider
import invoke.kitty.kritter.platform.forge.KritterClientStuff
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.NamedEntryProvider
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.utils.ExperimentalRegistryApi
import invoke.kitty.kritter.utils.IS_DATAGEN
import invoke.kitty.kritter.utils.dsl.RegistriesDsl
import net.minecraft.client.color.block.BlockColor
import net.minecraft.client.renderer.ItemBlockRenderTypes
import net.minecraft.world.item.Item
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour.Properties
import net.minecraft.world.level.block.state.BlockState

// ========== Block stuff
/**
 * Creates a new [Block] entry in the game.
 *
 * @param name     The name the entry will have in the game.
 * @param factory  The provider for the actual [Block] object.
 * @param builder  The builder that resolved into the real [Block] object.
 */
@RegistriesDsl
public inline fun <B : Block> Registrar<Block>.block(
    name: String,
    noinline factory: (Properties) -> B,
    builder: BlockBuilder<B>.() -> Unit = {},
): RegistryEntry<B> = BlockBuilder(this, createBuilderCallback(name), factory).apply(builder).register()

/**
 * Like [block] but uses a property delegate for the entry name.
 *
 * **This API is experimental.**
 */
@ExperimentalRegistryApi
@RegistriesDsl
public inline fun <B : Block> Registrar<Block>.block(
    noinline factory: (Properties) -> B,
    noinline builder: BlockBuilder<B>.() -> Unit = {},
): NamedEntryProvider<B> = object : NamedEntryProvider<B> {
    override fun doBuild(name: String): RegistryEntry<B> =
        this@block.block(name, factory, builder)
}

/**
 * What's the render layer of the block?
 */
public var BlockBuilder<*>.renderType: BlockRenderType
    get() = error("Cannot get value of builder property")
    set(value) {
        if (Loader.ENVIRONMENT == Side.CLIENT && !IS_DATAGEN) onSetup { block ->
            ItemBlockRenderTypes.setRenderLayer(block, value.toRenderType())
        }
    }

/**
 * Allows you to register a color provider to a block.
 */
public fun <B : Block> BlockBuilder<B>.colorProvider(value: BlockColorProvider<in B>) {
    // stored on registration: NeoForge posts RegisterColorHandlersEvent before common setup
    if (Loader.ENVIRONMENT == Side.CLIENT && !IS_DATAGEN) onRegister { block ->
        KritterClientStuff.BLOCK_COLOR_REGISTRY.put(
            BlockColor { state, level, pos, tintIndex -> value.getColor(block, state!!, level, pos, tintIndex).toInt() },
            arrayOf(block),
        )
    }
}

/**
 * Gets the [Item] from this [Block]
 */
public val RegistryEntry<out Block>.item: Item? get() = value?.asItem()

/**
 * Gets the default block state from this [Block]
 *
 * See [Block.defaultBlockState]
 */
public val RegistryEntry<out Block>.defaultBlockState: BlockState get() = get().defaultBlockState()
