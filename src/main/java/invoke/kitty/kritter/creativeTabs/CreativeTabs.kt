/*
 * Holds one shared event that handlers subscribe to, filtered by a creative tab's resource key,
 * and an extension that subscribes a handler for a single key. The event is built as a
 * synchronized, strongly retained function-proxy event over the handler's function type, then cast
 * to a filtered event keyed by tab.
 */
package invoke.kitty.kritter.creativeTabs

import invoke.kitty.nullevt.ContextualizedEventRetention
import invoke.kitty.nullevt.FilteredEvent
import invoke.kitty.nullevt.ThreadSafety
import invoke.kitty.nullevt.impl.proxy.FunctionProxyClassEventImpl

import java.lang.invoke.MethodHandles
import java.util.function.Predicate

import kotlin.jvm.JvmField
import kotlin.reflect.typeOf

import net.minecraft.resources.ResourceKey
import net.minecraft.world.item.CreativeModeTab

object CreativeTabs {
    /**
     * event fired when a [CreativeModeTab] is being built
     * [CreativeModeTab]s can be modified by accessing the [CreativeTabModificationContext]
     */
    @JvmField
    val ModifyCreativeTabsEvent: FilteredEvent<ResourceKey<CreativeModeTab>, CreativeTabModificationContext.(tab: CreativeModeTab) -> Unit> =
        FunctionProxyClassEventImpl<CreativeTabModificationContext.(tab: CreativeModeTab) -> Unit>(
            typeOf<CreativeTabModificationContext.(tab: CreativeModeTab) -> Unit>(),
            MethodHandles.lookup(),
            Unit,
            null,
            ThreadSafety.SYNCHRONIZED,
            ContextualizedEventRetention.STRONG
        ) as FilteredEvent<ResourceKey<CreativeModeTab>, CreativeTabModificationContext.(tab: CreativeModeTab) -> Unit>
}

fun ResourceKey<CreativeModeTab>.modify(modifier: CreativeTabModificationContext.(CreativeModeTab) -> Unit) {
    // The filter is Predicate.isEqual of the receiver key, which accepts only keys equal to that
    // one.
    CreativeTabs.ModifyCreativeTabsEvent.subscribe(filter = Predicate.isEqual(this), handler = modifier)
}
