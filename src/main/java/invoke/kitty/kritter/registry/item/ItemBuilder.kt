/*
 * Builds an item entry by collecting property tweaks as one chained lambda, optionally copying
 * another item builder's tweaks, then applying them to fresh Item.Properties that the factory
 * turns into the item.
 */
package invoke.kitty.kritter.registry.item

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.builder.Builder
import net.minecraft.world.item.Item

public class ItemBuilder<I: Item>(
    owner: Registrar<Item>,
    handler: Registrar.BuilderCallback<Item, I>,
    private val factory: (Item.Properties) -> I,
): Builder<Item, I>(owner, handler) {
    private var _properties: ((Item.Properties) -> Unit)? = null

    public fun properties(builder: Item.Properties.() -> Unit) {
        // Each call wraps the previous chain, so tweaks run in call order.
        _properties = this._properties?.let { prev -> { prev(it); builder(it) } } ?: builder
    }

    override fun copyFrom(other: Builder<Item, in I>) {
        if (other is ItemBuilder) {
            // Appends the other's chain after this builder's own tweaks.
            other._properties?.let(this::properties)
        }
        super.copyFrom(other)
    }

    override fun createEntry(): I {
        val p = Item.Properties()
        // With no tweaks, the factory gets default properties.
        this._properties?.let { it(p) }
        return factory(p)
    }
}
