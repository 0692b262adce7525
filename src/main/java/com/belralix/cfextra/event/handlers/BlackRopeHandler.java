/*
 * Implements a black rope that is held in the off hand, through three Forge event listeners. When
 * a server player hurts something, the rope loses durability scaled by the player's Cursed Fate
 * grade. When a player right-clicks holding an enchanted main-hand item, one random enchantment is
 * stripped at the same cost. When a player right-clicks with an ancient rope in the main hand, a
 * broken black rope in the off hand is restored. A rope whose damage reaches its maximum becomes a
 * broken black rope item, which is the item the repair listener looks for.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;

import cursedfate.network.CursedfateModVariables;

import java.util.Map;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "cfextra")
public class BlackRopeHandler {
    
    @SubscribeEvent
    public static void onPlayerAttack(LivingHurtEvent event) {
        // This runs for every hurt living entity, but only goes on when the entity behind the
        // damage source is a ServerPlayer; the rope that is checked always belongs to the
        // attacker.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        
        ItemStack ropeStack = player.m_21206_(); // Offhand
        if (ropeStack.m_41720_() != ModItems.BLACK_ROPE.get()) return;
        
        // Get current grade
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // Floor truncates a fractional grade, so 3.7 counts as 3; a player without the capability
        // counts as grade 0.
        int grade = vars != null ? (int) java.lang.Math.floor(vars.CurrentGrade) : 0;
        
        // Calculate durability cost based on grade
        int baseCost = CFExtraConfig.BLACK_ROPE_DURABILITY_COST.get();
        // The cost is base minus (5 - grade), clamped to at least 1. With a base of 10, grade 5
        // costs 10, grade 3 costs 8 and grade 0 costs 5. A base of 3 at grade 0 gives -2, which is
        // clamped to 1. A grade above 5 makes the cost exceed the base, so grade 7 costs 12.
        int gradeModifier = 5 - grade; // Higher grade = higher cost
        int adjustedCost = Math.max(1, baseCost - gradeModifier); // Minimum 1 damage
        
        // Damage the rope
        ropeStack.m_220157_(adjustedCost, player.m_217043_(), player);
        
        // Check if rope breaks
        if (ropeStack.m_41773_() >= ropeStack.m_41776_()) {
            // The off hand gets a fresh broken-rope stack, so onItemRightClick can later turn it
            // back into a black rope; the break sound plays only on this path.
            player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.BROKEN_BLACK_ROPE.get()));
            player.m_9236_().m_5594_(null, player.m_20183_(),
                    SoundEvents.f_12018_, SoundSource.PLAYERS, 1.0f, 1.0f);
        }
    }
    
    @SubscribeEvent
    public static void onPlayerRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack offhand = player.m_21206_();
        ItemStack mainhand = player.m_21205_();
        
        // Check if offhand has black rope and mainhand has enchanted item
        if (offhand.m_41720_() != ModItems.BLACK_ROPE.get()) return;
        // Both main-hand checks must pass before anything is cancelled, so a right-click without
        // an enchanted main-hand item is left to normal handling.
        if (mainhand.m_41619_() || !mainhand.m_41793_()) return;
        
        // Cancel the event
        event.setCanceled(true);
        // Cancellation stops the main-hand item's own use, and the cancellation result is built
        // from the main-hand stack.
        event.setCancellationResult(InteractionResultHolder.m_19090_(mainhand).m_19089_());
        
        // Cancellation happens on whichever side fires the event, but enchantment removal, rope
        // damage and effects run only for a ServerPlayer.
        if (!(player instanceof ServerPlayer serverPlayer)) return;
        
        // Remove a random enchantment
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(mainhand);
        // An empty map returns before the rope is damaged, although the click has already been
        // cancelled.
        if (enchantments.isEmpty()) return;
        
        // Get random enchantment to remove
        Enchantment toRemove = enchantments.keySet().stream()
                .skip(player.m_217043_().m_188503_(enchantments.size()))
                .findFirst()
                .orElse(null);
        
        // skip discards a randomly drawn number of keys and findFirst takes the next one; if the
        // draw passed the end of the key set, the stream is empty and this check stops without
        // cost.
        if (toRemove == null) return;
        
        // Remove the enchantment
        enchantments.remove(toRemove);
        // The reduced map is written back onto the main-hand stack, and the enchantment change
        // takes effect through this write.
        EnchantmentHelper.m_44865_(enchantments, mainhand);
        
        // Damage black rope (cost scales with grade)
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        int grade = vars != null ? (int) java.lang.Math.floor(vars.CurrentGrade) : 0;
        int baseCost = CFExtraConfig.BLACK_ROPE_DURABILITY_COST.get();
        // This is the same grade formula as onPlayerAttack, written inline, so changing one
        // without the other makes the two rope uses cost differently.
        int adjustedCost = Math.max(1, baseCost - (5 - grade));
        
        offhand.m_220157_(adjustedCost, player.m_217043_(), serverPlayer);
        
        if (offhand.m_41773_() >= offhand.m_41776_()) {
            // A break here plays no break sound of its own; the sound below plays after every
            // successful removal.
            player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.BROKEN_BLACK_ROPE.get()));
        }
        
        // Effects
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.0f);
        
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            // Particles are spawned only through a ServerLevel: 20 of them, spread 0.5 per axis at
            // speed 0.1, raised 1.5 blocks above the player's position.
            serverLevel.m_8767_(ParticleTypes.f_123809_,
                    player.m_20185_(), player.m_20186_() + 1.5, player.m_20189_(),
                    20, 0.5, 0.5, 0.5, 0.1);
        }
    }
    
    @SubscribeEvent
    public static void onItemRightClick(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        ItemStack mainhand = player.m_21205_();
        ItemStack offhand = player.m_21206_();
        
        // Check if mainhand has ancient rope and offhand has broken black rope
        if (mainhand.m_41720_() != ModItems.ANCIENT_ROPE.get()) return;
        // This listener shares the RightClickItem event with onPlayerRightClick but needs a broken
        // rope in the off hand instead of an intact one, so one click triggers at most one of
        // them. The repair uses one ancient rope from the main-hand stack and gives a brand-new
        // black rope stack, so nothing from the broken stack carries over.
        if (offhand.m_41720_() != ModItems.BROKEN_BLACK_ROPE.get()) return;
        
        // Cancel the event
        event.setCanceled(true);
        
        // Consume ancient rope
        mainhand.m_41774_(1);
        
        // Repair black rope
        player.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.BLACK_ROPE.get()));
        
        // Effects
        player.m_9236_().m_5594_(null, player.m_20183_(),
                SoundEvents.f_11671_, SoundSource.PLAYERS, 0.8f, 1.2f);
    }
}
