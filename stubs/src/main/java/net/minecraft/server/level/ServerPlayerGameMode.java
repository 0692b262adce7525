// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayerGameMode: a player's block breaking and placing.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayerGameMode {
    private final ServerPlayer player;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    // destroyBlock: Forge's break event first; a cancel leaves the block in place
    public boolean m_9280_(BlockPos pos) {
        ServerLevel level = player.m_284548_();
        BlockState state = level.m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) return false;
        return level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    // stand-in internal: what a block item's use does: the block is set, Forge's place event is
    // posted, and a cancel puts the old block back
    public boolean placeBlockStandIn(BlockPos pos, BlockState state) {
        ServerLevel level = player.m_284548_();
        BlockState old = level.m_8055_(pos);
        BlockState against = level.m_8055_(pos.m_7495_());
        level.m_7731_(pos, state, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, state, against, player))) {
            level.m_7731_(pos, old, 3);
            return false;
        }
        return true;
    }
}
