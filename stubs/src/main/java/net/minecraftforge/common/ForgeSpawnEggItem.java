// Stand-in for Forge 47 net.minecraftforge.common.ForgeSpawnEggItem: a spawn egg whose entity type is a supplier.
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** Extends Item: the stand-in has no SpawnEggItem (nothing else in cfextra names it). */
public class ForgeSpawnEggItem extends Item {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Properties props) {
        super(props);
        this.typeSupplier = type;
    }

    protected EntityType<?> getDefaultType() {
        return typeSupplier.get();
    }

    /** Used toward the ground: the mob appears on the ground two blocks ahead of the player. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (level.f_46443_) return new InteractionResultHolder<>(InteractionResult.SUCCESS, stack);
        Vec3 look = player.m_20154_();
        Entity mob = getDefaultType().m_20615_(level);
        if (mob == null) return new InteractionResultHolder<>(InteractionResult.PASS, stack);
        mob.m_7678_(player.m_20185_() + look.f_82479_ * 2, player.m_20186_(), player.m_20189_() + look.f_82481_ * 2, 0, 0);
        level.m_7967_(mob);
        stack.m_41774_(1);
        return new InteractionResultHolder<>(InteractionResult.CONSUME, stack);
    }
}
