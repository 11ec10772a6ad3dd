package invoke.kitty.kritter.registry.item

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.entry.RegistryEntry
import invoke.kitty.kritter.registry.block.BlockBuilder
import net.minecraft.core.registries.Registries
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.Item
import net.minecraft.world.level.block.Block

/**
 * Registers an item for this builder's block in the item registrar paired with the block's owner;
 * the factory calls result!!.get() on the block builder, so it must only run once the block entry
 * exists.
 */
public inline fun <B : Block, I : BlockItem> BlockBuilder<B>.item(
    name: String = this.name,
    crossinline factory: (B, Item.Properties) -> I,
    action: ItemBuilder<I>.() -> Unit = {},
): RegistryEntry<I> = owner.getBlockItems()
    .let { items -> ItemBuilder(items, items.createBuilderCallback(name)) { p: Item.Properties -> factory(result!!.get(), p) } }
    .apply {
        // Caller settings are applied before the BY_BLOCK callback is attached and before
        // register().
        action()
        // Map the block of the registered item to that item in Item.BY_BLOCK
        onRegister { item -> Item.BY_BLOCK[result!!.get().block] = item }
    }
    .register()

/**
 * Uses the plain BlockItem constructor as the factory.
 */
public inline fun BlockBuilder<*>.item(
    name: String = this.name,
    action: ItemBuilder<BlockItem>.() -> Unit = {},
): RegistryEntry<BlockItem> = item(name, { block, p -> BlockItem(block, p) }, action)

/**
 * Looks up the sibling registrar keyed by Registries.ITEM.
 */
public fun Registrar<Block>.getBlockItems(): Registrar<Item> = sibling(Registries.ITEM)
