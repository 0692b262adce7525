/*
 * Runs a "mark ally" ability and keeps marks working while they last. execute checks, in order:
 * the config switch, the Limitless technique, the caster's own-domain effect, the cooldown, the
 * Cursed Energy cost and a player in front. It then toggles a mark on that player. Each mark is
 * kept in two places: the in-memory markedAllies map (caster to marked UUIDs) and two persistent
 * tags on the marked player holding the end tick and the caster UUID. onPlayerTick checks a mark
 * about once a second and removes its Void, stun and slowness effects on every tick. removeMark is
 * the single path that undoes a mark on both sides. onPlayerHurt and onPlayerDeath read and prune
 * the same map.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.network.ClientCooldownPacket;
import com.belralix.cfextra.network.MarkedAllyPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class MarkAlliesInVoidHandler {

    // Кэш кулдаунов и выданных отметок
    private static final Map<UUID, Long> lastUse = new HashMap<>();
    /**
     * Maps a caster's UUID to the UUIDs of the players they have marked. removeMark and
     * onPlayerDeath drop a set once it becomes empty, so a key here means the caster holds at
     * least one mark. It lives only in memory, while the tags on the marked player persist with
     * that player's data.
     */
    private static final Map<UUID, Set<UUID>> markedAllies = new HashMap<>();

    /**
     * The marked player stores the caster's UUID as a string under this key and the mark's end
     * game tick under TAG_MARKED_END. The tick handler treats the presence of TAG_MARKED_END as
     * "this player is marked".
     */
    private static final String TAG_MARKED_GOJO = "cfextra_marked_by_gojo";
    private static final String TAG_MARKED_END = "cfextra_mark_end_time";

    /**
     * Each failed check shows its reason on the action bar and returns before anything is charged
     * or stored.
     */
    public static void execute(ServerPlayer player) {
        if (!CFExtraConfig.MARK_ALLIES_ENABLED.get()) {
            player.m_5661_(Component.m_237113_("§cMark Allies is disabled on this server."), true);
            return;
        }

        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        // The technique check is a substring test, so any Technique value containing "LimitLess"
        // passes.
        if (vars == null || !vars.Technique.contains("LimitLess")) {
            player.m_5661_(Component.m_237113_("§cRequires Limitless technique!"), true);
            return;
        }

        MobEffect ownDomain = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "domain_expansion_own_domain"));
        // If the domain effect is not registered, the lookup returns null and the ability is
        // refused rather than skipped.
        if (ownDomain == null || !player.m_21023_(ownDomain)) {
            player.m_5661_(Component.m_237113_("§cYou must be inside your Unlimited Void to mark allies!"), true);
            return;
        }

        int cooldownSec = CFExtraConfig.MARK_ALLIES_COOLDOWN.get();
        long now = player.m_9236_().m_46467_();
        // The cooldown is kept in ticks (seconds × 20). The persistent tag holds the tick when the
        // cooldown ends, so subtracting the cooldown gives back the use tick after lastUse is
        // lost. Example: 30 s cooldown = 600 ticks, used at tick 1000, tag = 1600, fallback last =
        // 1000; at tick 1300, 1300 − 1000 = 300 < 600, and (600 − 300) / 20 = 15 s remain.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_mark_allies") - cooldownSec * 20L);
        // A cooldown of 0 or a missing tag skips the wait entirely.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_mark_allies") && now - last < cooldownSec * 20L) {
            long secondsLeft = (cooldownSec * 20L - (now - last)) / 20L;
            player.m_5661_(Component.m_237113_("§cMark Allies on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        int ceCost = CFExtraConfig.MARK_ALLIES_CE_COST.get();
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }

        // Ищем цель: сначала лучом взгляда, затем в области перед игроком
        double range = CFExtraConfig.MARK_ALLIES_RADIUS.get();
        Vec3 eye = player.m_146892_();
        Vec3 lookVec = player.m_20154_();
        Entity target = null;

        // First tries an exact hit along the look ray up to range blocks, over living targets
        // only. The search box is the player's bounds stretched along the look vector and inflated
        // by 1, and the distance limit is range squared.
        EntityHitResult pick = ProjectileUtil.m_37287_(player, eye, eye.m_82549_(lookVec.m_82490_(range)),
                player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.0), e -> e.m_6084_(), range * range);
        if (pick != null) {
            target = pick.m_82443_();
        }

        if (!(target instanceof LivingEntity)) {
            // The box is the player's bounds stretched along the look vector to the range, then
            // grown by 1.5, so it also catches entities beside the line; those whose box centre is
            // behind the eyes are left out. Only the nearest living entity counts, so a closer mob
            // hides a player behind it.
            AABB box = player.m_20191_().m_82369_(lookVec.m_82490_(range)).m_82400_(1.5);
            target = player.m_9236_().m_6443_(LivingEntity.class, box, e -> e != player && e.m_6084_() && e.m_20191_().m_82399_().m_82546_(eye).m_82526_(lookVec) > 0)
                    .stream().min(Comparator.comparingDouble(e -> e.m_20280_(player)))
                    .orElse(null);
        }

        // Only a player can be marked; a mob found by either search ends here with the "no ally"
        // message.
        if (!(target instanceof Player ally)) {
            player.m_5661_(Component.m_237113_("§cNo ally in front of you!"), true);
            return;
        }

        // A second use on a player who is already marked removes the mark instead. This path still
        // needs the domain, an expired cooldown and enough energy, but it charges nothing and does
        // not restart the cooldown.
        Set<UUID> myAllies = markedAllies.getOrDefault(player.m_20148_(), Collections.emptySet());
        if (myAllies.contains(ally.m_20148_())) {
            removeMark(ally, player.m_20148_());
            player.m_5661_(Component.m_237113_("§eYou removed the mark from " + ally.m_7755_().getString() + "."), true);
            return;
        }

        // The cost, cooldown and client sync happen only on a new mark. The variables are synced
        // so the client sees the lower energy.
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(player);
        lastUse.put(player.m_20148_(), now);
        // Stores the end tick, not the use tick; the fallback when reading the cooldown back
        // depends on this.
        player.getPersistentData().m_128356_("cfextra_cd_mark_allies", now + cooldownSec * 20L);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new ClientCooldownPacket("mark_allies", player.m_9236_().m_46467_(), cooldownSec));

        markedAllies.computeIfAbsent(player.m_20148_(), k -> new HashSet<>()).add(ally.m_20148_());

        final int durationSec = CFExtraConfig.MARK_ALLIES_DURATION.get();
        final int durationTicks = durationSec * 20;
        // The mark lasts the configured seconds in game ticks, e.g. 15 s → 300 ticks → ends at now
        // + 300.
        long markEndTime = now + durationTicks;

        ally.getPersistentData().m_128356_(TAG_MARKED_END, markEndTime);
        ally.getPersistentData().m_128359_(TAG_MARKED_GOJO, player.m_20148_().toString());

        // The cast holds because execute runs with a ServerPlayer and the target was found in the
        // same server level.
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> (ServerPlayer) ally),
                new MarkedAllyPacket(player.m_7755_().getString(), true));

        player.m_5661_(Component.m_237113_("§aYou marked " + ally.m_7755_().getString() + " as an ally! They can now move freely in Void."), true);
        ally.m_5661_(Component.m_237113_("§b" + player.m_7755_().getString() + " has marked you! You can move freely in Unlimited Void."), true);
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Works once per player tick, at the END phase, and only on the server side.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        Player player = event.player;

        // Если игрок – Gojo, убеждаемся, что связанные выданные отметки актуальны
        if (markedAllies.containsKey(player.m_20148_())) {
            // Если сам Gojo попал под эффект Unlimited Void, снимаем все его отметки
            MobEffect voidEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "unlimited_void_effect"));
            if (voidEffect != null && player.m_21023_(voidEffect)) {
                Set<UUID> allies = markedAllies.remove(player.m_20148_());
                if (allies != null) {
                    for (UUID allyUUID : allies) {
                        Player ally = player.m_9236_().m_46003_(allyUUID);
                        if (ally != null) {
                            removeMark(ally, player.m_20148_());
                        }
                    }
                }
            }
            // A player who has marked anyone returns here every tick, so the marked-player
            // handling below never runs for them.
            return;
        }

        // Если игрок имеет отметку, проверяем её действие
        if (!player.getPersistentData().m_128441_(TAG_MARKED_END)) return;

        long now = player.m_9236_().m_46467_();
        long endTime = player.getPersistentData().m_128454_(TAG_MARKED_END);
        // Expiry and the caster checks run only when tickCount is a multiple of 20, so a mark can
        // outlast its end tick by up to 19 ticks.
        if (player.f_19797_ % 20 == 0) { // проверка раз в секунду
            String gojoUUIDstr = player.getPersistentData().m_128461_(TAG_MARKED_GOJO);
            UUID gojoUUID = null;
            try {
                // A stored value that is not a valid UUID leaves gojoUUID null. Then only the end
                // time can end the mark, and removeMark skips the map cleanup.
                gojoUUID = UUID.fromString(gojoUUIDstr);
            } catch (IllegalArgumentException ignored) {}

            if (now >= endTime) {
                removeMark(player, gojoUUID);
                return;
            }
            // проверяем, что Gojo всё ещё в своём домене
            if (gojoUUID != null) {
                // The lookup searches only the marked player's own level, so a caster in another
                // dimension or offline ends the mark.
                Player gojo = player.m_9236_().m_46003_(gojoUUID);
                if (gojo == null) {
                    removeMark(player, gojoUUID);
                    return;
                }
                MobEffect gojoDomain = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "domain_expansion_own_domain"));
                if (gojoDomain == null || !gojo.m_21023_(gojoDomain)) {
                    removeMark(player, gojoUUID);
                    return;
                }
            }
        }

        // Снимаем с отмеченного эффект Void и оглушение
        MobEffect voidEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "unlimited_void_effect"));
        MobEffect stun = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "movement_stun"));
        // These removals run on every tick while the mark lasts, not only on the once-a-second
        // check.
        if (voidEffect != null && player.m_21023_(voidEffect)) player.m_21195_(voidEffect);
        if (stun != null && player.m_21023_(stun)) player.m_21195_(stun);
        // Медленность убираем
        player.m_21195_(MobEffects.f_19597_);
    }

    /**
     * Undoes one mark completely. It clears both tags, prunes the caster's set and drops it when
     * empty, strips the netigation and ability-disable effects, and tells the client the mark is
     * gone. gojoUUID may be null, in which case the map is left untouched.
     */
    private static void removeMark(Player ally, UUID gojoUUID) {
        ally.getPersistentData().m_128473_(TAG_MARKED_GOJO);
        ally.getPersistentData().m_128473_(TAG_MARKED_END);
        // Очищаем из кэша Gojo
        if (gojoUUID != null) {
            Set<UUID> allies = markedAllies.get(gojoUUID);
            if (allies != null) {
                allies.remove(ally.m_20148_());
                if (allies.isEmpty()) {
                    markedAllies.remove(gojoUUID);
                }
            }
        }
        // Снимаем эффекты домена domain_expansion_netigation и ability_disable
        MobEffect netig = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "domain_expansion_netigation"));
        MobEffect disable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
        if (netig != null) ally.m_21195_(netig);
        if (disable != null) ally.m_21195_(disable);
        // Сообщаем клиенту об отмене
        if (ally instanceof ServerPlayer sp) {
            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new MarkedAllyPacket("", false));
        }
    }

    @SubscribeEvent
    public static void onPlayerHurt(LivingHurtEvent event) {
        // Only player-versus-player damage where the attacking entity is a player is considered,
        // and only on the server.
        if (!(event.getEntity() instanceof Player victim)) return;
        if (!(event.getSource().m_7639_() instanceof Player attacker)) return;
        if (victim.m_9236_().f_46443_) return;

        if (!CFExtraConfig.MARK_ALLIES_PREVENT_FRIENDLY_FIRE.get()) return;

        Set<UUID> alliesOfAttacker = markedAllies.get(attacker.m_20148_());
        Set<UUID> alliesOfVictim = markedAllies.get(victim.m_20148_());

        // Блокируем урон, если один из игроков отметил другого
        if ((alliesOfAttacker != null && alliesOfAttacker.contains(victim.m_20148_())) ||
            (alliesOfVictim != null && alliesOfVictim.contains(attacker.m_20148_()))) {
            // Either direction cancels the hit: if A marked B, neither A nor B can damage the
            // other, and cancelling the event drops the damage entirely.
            event.setCanceled(true);
        }
    }

    /** Очищаем данные при смерти игрока */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Applies to any dying player, both as a caster and as a marked player.
        if (!(event.getEntity() instanceof Player player)) return;
        UUID deadId = player.m_20148_();
        // Удаляем игрока из всех списков отметок и его собственный список
        for (Map.Entry<UUID, Set<UUID>> entry : markedAllies.entrySet()) {
            entry.getValue().remove(deadId);
        }
        // removeIf on the values view removes whole map entries, so casters left with no marks
        // disappear from the map.
        markedAllies.values().removeIf(Set::isEmpty);
        markedAllies.remove(deadId);
        // Аналогично удаляем persistent tag у самого игрока
        player.getPersistentData().m_128473_(TAG_MARKED_GOJO);
        player.getPersistentData().m_128473_(TAG_MARKED_END);
    }
}
