// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.entity.npc;

import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import org.jetbrains.annotations.Nullable;

import java.util.Set;
import java.util.function.Predicate;

/** A villager's job. Stand-in: plain {@code Set}s where Minecraft uses Guava's ImmutableSet. */
public record VillagerProfession(
        String name,
        Predicate<Holder<PoiType>> heldJobSite,
        Predicate<Holder<PoiType>> acquirableJobSite,
        Set<Item> requestedItems,
        Set<Block> secondaryPoi,
        @Nullable SoundEvent workSound
) {
    @Override
    public String toString() {
        return name;
    }
}
