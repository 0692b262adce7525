// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.RecordItem: only the members cfextra calls, and its useOn on a jukebox.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class RecordItem extends Item {
    private final SoundEvent sound;

    public RecordItem(int analogOutput, SoundEvent sound, Properties properties, int lengthInTicks) {
        super(properties);
        this.sound = sound;
    }

    public SoundEvent m_43051_() {
        return sound;
    }

    // useOn: on an empty jukebox the server puts one record in and plays its sound; anywhere else it passes
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        BlockPos pos = context.m_8083_();
        if (level.m_8055_(pos).m_60734_() != Blocks.jukeboxStandIn || level.recordsStandIn.containsKey(pos)) return InteractionResult.PASS;
        if (!level.f_46443_) {
            ItemStack record = context.m_43722_().m_41777_();
            record.m_41764_(1);
            context.m_43722_().m_41774_(1);
            level.recordsStandIn.put(pos, record);
            level.m_5594_(null, pos, sound, SoundSource.RECORDS, 4.0F, 1.0F);
        }
        return level.f_46443_ ? InteractionResult.SUCCESS : InteractionResult.CONSUME;
    }
}
