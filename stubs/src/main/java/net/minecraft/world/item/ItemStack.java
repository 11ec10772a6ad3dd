// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.item;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

import java.util.function.Predicate;

/** An item and a count. Tag checks go through the item's holder in {@code BuiltInRegistries.ITEM}. */
public final class ItemStack {
    private final Item item;
    private int count;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item.asItem();
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isEmpty() {
        return count <= 0;
    }

    public Holder<Item> getItemHolder() {
        return BuiltInRegistries.ITEM.wrapAsHolder(item);
    }

    public boolean is(TagKey<Item> tag) {
        return getItemHolder().is(tag);
    }

    public boolean is(Item item) {
        return this.item == item;
    }

    public boolean is(Predicate<Holder<Item>> predicate) {
        return predicate.test(getItemHolder());
    }

    public boolean is(Holder<Item> holder) {
        return holder.value() == item;
    }

    public boolean is(HolderSet<Item> set) {
        return set.contains(getItemHolder());
    }

    /** Stand-in: stacks carry no components, so this compares the items. */
    public static boolean isSameItemSameComponents(ItemStack stack, ItemStack other) {
        return stack.is(other.getItem());
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
