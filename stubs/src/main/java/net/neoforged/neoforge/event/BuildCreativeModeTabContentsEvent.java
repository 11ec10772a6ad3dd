// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.event;

import it.unimi.dsi.fastutil.Hash;
import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenCustomHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSortedSet;
import it.unimi.dsi.fastutil.objects.ObjectSortedSets;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTab.TabVisibility;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

import java.util.ArrayList;
import java.util.List;

public final class BuildCreativeModeTabContentsEvent extends Event implements CreativeModeTab.Output {
    // Entries are compared as ItemStackLinkedSet.TYPE_AND_TAG does: same item, same components.
    private static final Hash.Strategy<ItemStack> TYPE_AND_TAG = new Hash.Strategy<>() {
        @Override
        public int hashCode(ItemStack stack) {
            return stack == null ? 0 : stack.getItem().hashCode();
        }

        @Override
        public boolean equals(ItemStack a, ItemStack b) {
            return a == b || a != null && b != null && ItemStack.isSameItemSameComponents(a, b);
        }
    };

    private final CreativeModeTab tab;
    private final ResourceKey<CreativeModeTab> tabKey;
    private final CreativeModeTab.ItemDisplayParameters parameters;
    private final ObjectLinkedOpenCustomHashSet<ItemStack> parentEntries = new ObjectLinkedOpenCustomHashSet<>(TYPE_AND_TAG);
    private final ObjectLinkedOpenCustomHashSet<ItemStack> searchEntries = new ObjectLinkedOpenCustomHashSet<>(TYPE_AND_TAG);

    // Stand-in: takes the tab's own contents first, as NeoForge's EventHooks does before posting.
    public BuildCreativeModeTabContentsEvent(CreativeModeTab tab, ResourceKey<CreativeModeTab> tabKey, CreativeModeTab.ItemDisplayParameters parameters) {
        this.tab = tab;
        this.tabKey = tabKey;
        this.parameters = parameters;
        tab.buildContents(parameters);
        parentEntries.addAll(tab.getDisplayItems());
        searchEntries.addAll(tab.getSearchTabDisplayItems());
    }

    public CreativeModeTab getTab() {
        return tab;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public CreativeModeTab.ItemDisplayParameters getParameters() {
        return parameters;
    }

    public ObjectSortedSet<ItemStack> getParentEntries() {
        return ObjectSortedSets.unmodifiable(parentEntries);
    }

    public ObjectSortedSet<ItemStack> getSearchEntries() {
        return ObjectSortedSets.unmodifiable(searchEntries);
    }

    @Override
    public void accept(ItemStack newEntry, TabVisibility visibility) {
        if (isParentTab(visibility)) parentEntries.add(newEntry);
        if (isSearchTab(visibility)) searchEntries.add(newEntry);
    }

    public void insertFirst(ItemStack newEntry, TabVisibility visibility) {
        if (isParentTab(visibility)) parentEntries.addAndMoveToFirst(newEntry);
        if (isSearchTab(visibility)) searchEntries.addAndMoveToFirst(newEntry);
    }

    public void insertBefore(ItemStack existingEntry, ItemStack newEntry, TabVisibility visibility) {
        if (isParentTab(visibility)) insert(parentEntries, existingEntry, newEntry, 0);
        if (isSearchTab(visibility)) insert(searchEntries, existingEntry, newEntry, 0);
    }

    public void insertAfter(ItemStack existingEntry, ItemStack newEntry, TabVisibility visibility) {
        if (isParentTab(visibility)) insert(parentEntries, existingEntry, newEntry, 1);
        if (isSearchTab(visibility)) insert(searchEntries, existingEntry, newEntry, 1);
    }

    public void remove(ItemStack existingEntry, TabVisibility visibility) {
        if (isParentTab(visibility)) parentEntries.remove(existingEntry);
        if (isSearchTab(visibility)) searchEntries.remove(existingEntry);
    }

    private static void insert(ObjectLinkedOpenCustomHashSet<ItemStack> entries, ItemStack existingEntry, ItemStack newEntry, int offset) {
        List<ItemStack> list = new ArrayList<>(entries);
        int index = 0;
        while (index < list.size() && !TYPE_AND_TAG.equals(list.get(index), existingEntry)) index++;
        if (index == list.size()) throw new IllegalArgumentException("Itemstack " + existingEntry + " does not exist in tab's list");
        list.add(index + offset, newEntry);
        entries.clear();
        entries.addAll(list);
    }

    private static boolean isParentTab(TabVisibility visibility) {
        return visibility != TabVisibility.SEARCH_TAB_ONLY;
    }

    private static boolean isSearchTab(TabVisibility visibility) {
        return visibility != TabVisibility.PARENT_TAB_ONLY;
    }
}
