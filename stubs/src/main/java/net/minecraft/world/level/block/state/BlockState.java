// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockState: one state per block (no properties).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block block) {
        super(block);
    }
}
