// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Block: only the members cfextra calls.
package net.minecraft.world.level.block;

import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public class Block extends BlockBehaviour implements ItemLike {
    private final BlockState defaultState = new BlockState(this);

    // stand-in internal
    public Block(boolean air, boolean solid, float destroySpeed) {
        super(air, solid, destroySpeed);
    }

    public final BlockState m_49966_() {
        return defaultState;
    }

    /**
     * Always null here, while Minecraft gives the block's item, or air.
     */
    public Item m_5456_() {
        return null;
    }

    // stand-in internal
    public boolean isWaterStandIn() {
        return this == Blocks.f_49990_;
    }

    @Override
    public String toString() {
        return String.valueOf(ForgeRegistries.BLOCKS.getKey(this));
    }
}
