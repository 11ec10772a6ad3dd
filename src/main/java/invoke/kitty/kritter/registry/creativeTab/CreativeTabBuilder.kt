/*
 * Wraps Minecraft's CreativeModeTab.Builder behind a DSL: settings, icon and displayItems pass
 * straight through to the wrapped builder, while the title is held separately and applied only in
 * createEntry. If no title was set, createEntry falls back to a translation key built from the
 * owner's namespace and the entry name. displayItems adapts the vanilla display callback into a
 * CreativeTabContext for the caller's generator.
 */
package invoke.kitty.kritter.registry.creativeTab

import invoke.kitty.kritter.creativeTabs.CreativeTabContext
import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.builder.Builder
import invoke.kitty.kritter.utils.component.translatable
import invoke.kitty.kritter.utils.dsl.RegistriesDsl

import java.util.function.Supplier

import net.minecraft.network.chat.Component
import net.minecraft.world.flag.FeatureFlagSet
import net.minecraft.world.item.CreativeModeTab
import net.minecraft.world.item.ItemStack

@RegistriesDsl
class CreativeTabBuilder(
    owner: Registrar<CreativeModeTab>,
    handler: Registrar.BuilderCallback<CreativeModeTab, CreativeModeTab>,
    row: CreativeModeTab.Row? = null,
    column: Int = -1,
) : Builder<CreativeModeTab, CreativeModeTab>(owner, handler) {

    /**
     * Marked PublishedApi because the inline settings function is copied into callers and reads
     * this field there.
     */
    @PublishedApi
    internal val innerBuilder: CreativeModeTab.Builder = CreativeModeTab.Builder(row, column)

    /**
     * Reading this before it is set throws, so createEntry checks isInitialized before using it.
     */
    lateinit var title: Component

    /**
     * Uses default title (itemGroup.%namespace%.%name%)
     */
    fun defaultTitle() {
        this.title = "itemGroup.${owner.namespace}.$name".translatable()
    }

    inline fun settings(settings: CreativeModeTab.Builder.() -> Unit) {
        innerBuilder.settings()
    }

    fun icon(icon: Supplier<ItemStack>) {
        innerBuilder.icon(icon)
    }

    fun displayItems(generator: CreativeTabContext.() -> Unit) {
        // The generator is stored here, not run; each later invocation wraps that call's output
        // and parameters in a new ContextWrapper.
        innerBuilder.displayItems { parameters, output ->
            generator.invoke(ContextWrapper(output, parameters))
        }
    }

    override fun createEntry(): CreativeModeTab {
        if (!this::title.isInitialized) {
            defaultTitle()
        }
        // The title is applied last, so it replaces any title set on the inner builder through
        // settings.
        return innerBuilder
            .title(title)
            .build()
    }

    /**
     * enabledFeatures is read from the parameters on every access rather than cached.
     */
    private class ContextWrapper(
        private val output: CreativeModeTab.Output,
        override val parameters: CreativeModeTab.ItemDisplayParameters,
    ) : CreativeTabContext {
        override val enabledFeatures: FeatureFlagSet
            get() = parameters.enabledFeatures()

        override fun accept(stack: ItemStack, visibility: CreativeModeTab.TabVisibility) =
            output.accept(stack, visibility)
    }
}
