// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.block.state;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** The base of blocks. */
public abstract class BlockBehaviour {
    protected BlockBehaviour(BlockBehaviour.Properties properties) {
    }

    public static class Properties {
        protected Properties() {
        }

        public static Properties of() {
            return new Properties();
        }

        public static Properties ofFullCopy(BlockBehaviour behaviour) {
            return new Properties();
        }
    }

    /** The base of block states. Tag checks go through the block's holder in {@code BuiltInRegistries.BLOCK}. */
    public abstract static class BlockStateBase {
        private final Block owner;

        protected BlockStateBase(Block owner) {
            this.owner = owner;
        }

        public Block getBlock() {
            return owner;
        }

        public Holder<Block> getBlockHolder() {
            return BuiltInRegistries.BLOCK.wrapAsHolder(owner);
        }

        public boolean is(TagKey<Block> tag) {
            return getBlockHolder().is(tag);
        }

        public boolean is(HolderSet<Block> set) {
            return set.contains(getBlockHolder());
        }

        public boolean is(Block block) {
            return owner == block;
        }

        @Override
        public String toString() {
            return "Block{" + owner + "}";
        }
    }
}
