// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.LevelAccessor: only the members cfextra calls.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelAccessor extends BlockGetter {
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    long m_46467_();
}
