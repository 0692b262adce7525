// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour: only the members cfextra calls.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

public abstract class BlockBehaviour {
    // stand-in internal: what the block is like
    protected final boolean air, solid;
    protected final float destroySpeed;

    protected BlockBehaviour(boolean air, boolean solid, float destroySpeed) {
        this.air = air;
        this.solid = solid;
        this.destroySpeed = destroySpeed;
    }

    public abstract static class BlockStateBase {
        private final Block block;

        protected BlockStateBase(Block block) {
            this.block = block;
        }

        public Block m_60734_() { return block; }
        public boolean m_60795_() { return ((BlockBehaviour) block).air; }
        public boolean m_280296_() { return ((BlockBehaviour) block).solid; }
        public float m_60800_(BlockGetter level, BlockPos pos) { return ((BlockBehaviour) block).destroySpeed; }

        public FluidState m_60819_() {
            // Only water yields a fluid here, its source state; Minecraft reads each state's own
            // fluid, as for waterlogged blocks.
            return (block.isWaterStandIn() ? Fluids.f_76193_ : Fluids.f_76191_).m_76145_();
        }

        @Override
        public String toString() {
            return "Block{" + block + "}";
        }
    }
}
