// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

/** A state of a block (stand-in: no properties, one state per block). */
public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner) {
        super(owner);
    }
}
