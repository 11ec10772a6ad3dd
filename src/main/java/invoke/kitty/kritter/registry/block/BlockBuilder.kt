package invoke.kitty.kritter.registry.block

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.builder.Builder
import invoke.kitty.kritter.utils.dsl.RegistriesDsl
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.state.BlockBehaviour.Properties

/**
 * The builder for blocks.
 *
 * Adds a few extra features that are block specific:
 * - [initialProperties]
 * - [initialPropertiesFrom]
 * - Allows running platform specific stuff with [onSetup]
 */
@RegistriesDsl
class BlockBuilder<B : Block>(
    owner: Registrar<Block>,
    handler: Registrar.BuilderCallback<Block, B>,
    private val factory: (Properties) -> B,
) : Builder<Block, B>(owner, handler) {
    private var _properties: (Properties.() -> Unit)? = null

    /**
     * When a block is created, it will be created from this method.
     * It is automatically invoked inside [createEntry].
     */
    var initialProperties: () -> Properties = { Properties.of() }

    /**
     * When a block is created, it will be created with properties from the provided [source].
     * This method mutates the property from [initialProperties].
     */
    fun initialPropertiesFrom(source: () -> Block) {
        initialProperties = { Properties.ofFullCopy(source()) }
    }

    /**
     * [builder] lambdas are composed and applied to the properties in [initialProperties]
     * like a constructor.
     */
    fun properties(builder: Properties.() -> Unit) {
        // run the previously added builders first, then the new one
        _properties = _properties?.let { prev -> { p: Properties -> prev(p); builder(p) } } ?: builder
    }

    override fun copyFrom(other: Builder<Block, in B>) {
        if (other is BlockBuilder<*>) {
            initialProperties = other.initialProperties
            other._properties?.let { properties(it) }
        }
        return super.copyFrom(other)
    }

    /**
     * Creates the entry from [properties] or if there is none,
     * [initialProperties]
     */
    override fun createEntry(): B = factory(
        if (_properties == null) initialProperties() else initialProperties().apply { _properties!!() },
    )
}
