/*
 * Defines an extension that decides whether two creative tab visibility values are compatible.
 */
package invoke.kitty.kritter.creativeTabs.impl

import net.minecraft.world.item.CreativeModeTab.TabVisibility

/**
 * PARENT_AND_SEARCH_TABS on either side matches anything; otherwise values must be equal, so
 * PARENT_TAB_ONLY rejects SEARCH_TAB_ONLY.
 */
fun net.minecraft.world.item.CreativeModeTab.TabVisibility.accepts(other: TabVisibility): Boolean = (this == TabVisibility.PARENT_AND_SEARCH_TABS || other == TabVisibility.PARENT_AND_SEARCH_TABS) || this == other
