/*
 * Runs a two-stage ability in which one player captures another into the prison level and later
 * frees them. activate checks effects, cooldown, use limit and Cursed Energy, then either releases
 * the owner's current prisoner or marks a target as preparing; the owner's own tick completes the
 * capture 100 ticks later through performCapture. Four in-memory maps link owners, prisoners and
 * pending captures. Tags in the players' persistent data hold the prisoner mark, the owner's UUID,
 * the end tick, the use count and the cooldown end, so the maps can be rebuilt at login. A
 * prisoner is freed by the owner's request, by timer expiry, by death, or at login after an
 * offline release.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.dimension.PrisonRealmDimension;
import com.belralix.cfextra.entity.PrisonRealmNewEntity;
import com.belralix.cfextra.init.ModEntities;
import com.belralix.cfextra.network.ClientCooldownPacket;
import com.belralix.cfextra.network.SyncPrisonTimerPacket;

import cursedfate.init.CursedfateModMobEffects;
import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "cfextra")
public class PrisonRealmHandler {
    /**
     * Keyed by owner UUID; the value pairs the target's UUID with the tick the preparation began,
     * which onPlayerTick reads to time the 100-tick wait.
     */
    private static final Map<UUID, Map.Entry<UUID, Long>> preparing = new HashMap<>();
    /**
     * Prisoner UUID to owner UUID, the reverse of owners; each add or remove here in this class is
     * paired with one on owners.
     */
    private static final Map<UUID, UUID> imprisoned = new HashMap<>();
    /**
     * Owner UUID to prisoner UUID; an entry here is what makes activate release instead of
     * capture, so one owner holds at most one prisoner at a time.
     */
    private static final Map<UUID, UUID> owners = new HashMap<>();
    /**
     * Start tick of the owner's last capture or release. It is held only in memory, so when it is
     * absent activate derives the same value from the stored cooldown end tick.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();   // cooldown
    /**
     * Prisoners released while logged out; the release is finished at their next login.
     */
    private static final Set<UUID> releasedOffline = new HashSet<>();

    /**
     * Marker in the prisoner's persistent data; onPlayerTick treats any player in the prison level
     * without it as an intruder, and onPlayerLogin uses it to restore the maps.
     */
    private static final String PRISONER_TAG = "cfextra_prisoner";
    /**
     * Owner UUID stored as a string and parsed back at login.
     */
    private static final String OWNER_TAG = "cfextra_owner";
    /**
     * Capture count kept on the owner; it is raised in performCapture and never lowered in this
     * class.
     */
    private static final String USES_TAG = "cfextra_pr_uses";
    /**
     * Absolute tick at which onPlayerTick frees the prisoner; the release paths clear it along
     * with the other prisoner tags.
     */
    private static final String END_TIME_TAG = "cfextra_prison_end";

    /**
     * Compared with the player's current level in onPlayerTick and onPrisonerDeath, and used by
     * release to fetch the prison level.
     */
    private static final ResourceKey<Level> PRISON_REALM = ResourceKey.m_135785_(
            Registries.f_256858_, new ResourceLocation("cfextra", "prison_realm"));

    /**
     * Effects that stop the owner from starting or ending the ability; activate resolves each ID
     * from the registry and skips any that aren't registered.
     */
    private static final String[] BLOCKED_EFFECTS = {
            "cursedfate:burnout", "cursedfate:ability_disable", "cursedfate:domain_02",
            "cursedfate:uv_02_run", "cursedfate:movement_stun", "cursedfate:flash",
            "cursedfate:unlimited_void_effect", "cursedfate:unlimited_void_skybox",
            "minecraft:slowness", "minecraft:weakness"
    };

    /**
     * Checks run in a fixed order, and the first failure sends a status message and returns before
     * anything is charged: blocked effects, cooldown, use limit, Cursed Energy. A second use while
     * holding a prisoner releases them and pays the energy cost again.
     */
    public static void activate(ServerPlayer owner) {
        for (String effectId : BLOCKED_EFFECTS) {
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation(effectId));
            if (effect != null && owner.m_21023_(effect)) {
                owner.m_5661_(Component.m_237113_("§cCannot activate Prison Realm under current effects!"), true);
                return;
            }
        }

        int cooldownSec = CFExtraConfig.PRISON_REALM_COOLDOWN.get();
        long now = owner.m_9236_().m_46467_();
        // The stored tag is the cooldown's end tick, so subtracting the cooldown turns it back
        // into a start tick. With a 60 s cooldown (1200 ticks) and a stored end of 5000, last is
        // 3800; at tick 4400 the gap is 600, under 1200, and the message says (1200 - 600) / 20 =
        // 30 s.
        long last = lastUse.getOrDefault(owner.m_20148_(), owner.getPersistentData().m_128454_("cfextra_prison_realm_cd") - cooldownSec * 20L);
        // No cooldown applies when the config value is zero or below, or when the owner has never
        // had the tag written.
        if (cooldownSec > 0 && owner.getPersistentData().m_128441_("cfextra_prison_realm_cd") && now - last < cooldownSec * 20L) {
            long secondsLeft = (cooldownSec * 20L - (now - last)) / 20L;
            owner.m_5661_(Component.m_237113_("§cPrison Realm on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        int maxUses = CFExtraConfig.PRISON_REALM_USES.get();
        // A limit of zero or less means unlimited uses. The count only rises inside
        // performCapture, so a target lost during preparation doesn't use up a charge.
        if (maxUses > 0) {
            int currentUses = owner.getPersistentData().m_128451_(USES_TAG);
            if (currentUses >= maxUses) {
                owner.m_5661_(Component.m_237113_("§cYou have used Prison Realm the maximum number of times!"), true);
                return;
            }
        }

        int ceCost = CFExtraConfig.PRISON_REALM_CE_COST.get();
        if (ceCost > 0) {
            CursedfateModVariables.PlayerVariables vars = owner.getCapability(
                    CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null || vars.CursedEnegry < ceCost) {
                owner.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
                return;
            }
        }

        // The release branch comes after every check above, so an owner who is on cooldown or at
        // the use limit gets that failure message instead of releasing.
        if (owners.containsKey(owner.m_20148_())) {
            spendCursedEnergy(owner, ceCost);
            release(owner);
            return;
        }

        // Nearest living entity within 7 blocks of the eye and inside a 45° cone around the look
        // direction, as chosen by getTargetInFront.
        LivingEntity target = getTargetInFront(owner, 7.0);
        if (target == null || target == owner) {
            owner.m_5661_(Component.m_237113_("§cNo valid player in front!"), true);
            return;
        }
        if (!(target instanceof Player prisoner)) {
            owner.m_5661_(Component.m_237113_("§cYou can only imprison players!"), true);
            return;
        }
        // A player already in imprisoned can't be taken by a second owner.
        if (prisoner.m_7500_() || imprisoned.containsKey(target.m_20148_())) {
            owner.m_5661_(Component.m_237113_("§cInvalid target!"), true);
            return;
        }
        // Energy is spent at the start of preparation, so it stays spent if the target is lost
        // before capture.
        spendCursedEnergy(owner, ceCost);

        ServerLevel level = (ServerLevel) owner.m_9236_();
        // The visual is placed 0.8 above the target's eye position and given the target's UUID; if
        // creation returns null, preparation still goes ahead without it.
        PrisonRealmNewEntity visual = ModEntities.PRISON_REALM_NEW.get().m_20615_(level);
        if (visual != null) {
            Vec3 headPos = target.m_146892_().m_82520_(0, 0.8, 0);
            visual.m_146884_(headPos);
            visual.setTarget(target.m_20148_());
            level.m_7967_(visual);
        }

        // Cooldown and use count are not touched yet. A second activation during the wait replaces
        // this entry and restarts the 100 ticks.
        preparing.put(owner.m_20148_(), Map.entry(target.m_20148_(), now));
        // Each effect lasts 100 ticks, the same span as the wait in onPlayerTick, so they run out
        // around the moment the capture is attempted.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 255, false, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 100, 10, false, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 100, 250, false, false, true));
        target.m_7292_(new MobEffectInstance(CursedfateModMobEffects.ABILITY_DISABLE.get(), 100, 255, false, false, true));
        target.m_9236_().m_5594_(null, target.m_20183_(), SoundEvents.f_11669_, SoundSource.PLAYERS, 1.0F, 1.2F);
        owner.m_5661_(Component.m_237113_("§bGate, Open."), true);
    }

    /**
     * Only server players are captured. For any other entity, onPlayerTick removes the preparing
     * entry. Maps, tags, cooldown and use count are all written before the teleport. If it returns
     * false, maps, tags and effects are undone, while cooldown and use count stay set.
     */
    private static void performCapture(ServerPlayer owner, LivingEntity target) {
        if (target instanceof ServerPlayer prisoner) {
            long now = owner.m_9236_().m_46467_();
            imprisoned.put(prisoner.m_20148_(), owner.m_20148_());
            owners.put(owner.m_20148_(), prisoner.m_20148_());
            prisoner.getPersistentData().m_128359_(PRISONER_TAG, "true");
            prisoner.getPersistentData().m_128359_(OWNER_TAG, owner.m_20148_().toString());
            lastUse.put(owner.m_20148_(), now);
            // The tag stores the end tick (now plus cooldown seconds times 20), while lastUse
            // keeps the start tick; activate converts one into the other.
            owner.getPersistentData().m_128356_("cfextra_prison_realm_cd", now + CFExtraConfig.PRISON_REALM_COOLDOWN.get() * 20L);

            owner.getPersistentData().m_128405_(USES_TAG, owner.getPersistentData().m_128451_(USES_TAG) + 1);

            // These effects have Integer.MAX_VALUE duration, so they last the whole sentence;
            // release, forceRelease and the failed-teleport branch remove them by type.
            prisoner.m_7292_(new MobEffectInstance(MobEffects.f_19597_, Integer.MAX_VALUE, 255, false, false, false));
            prisoner.m_7292_(new MobEffectInstance(MobEffects.f_19613_, Integer.MAX_VALUE, 255, false, false, false));
            MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
            if (abilityDisable != null) {
                prisoner.m_7292_(new MobEffectInstance(abilityDisable, Integer.MAX_VALUE, 0, false, false, false));
            }

            boolean success = PrisonRealmDimension.teleportToPrisonRealm(prisoner);
            if (!success) {
                imprisoned.remove(prisoner.m_20148_());
                owners.remove(owner.m_20148_());
                prisoner.getPersistentData().m_128473_(PRISONER_TAG);
                prisoner.getPersistentData().m_128473_(OWNER_TAG);
                prisoner.m_21195_(MobEffects.f_19597_);
                prisoner.m_21195_(MobEffects.f_19613_);
                if (abilityDisable != null) prisoner.m_21195_(abilityDisable);
                owner.m_5661_(Component.m_237113_("§cFailed to teleport to Prison Realm!"), true);
                return;
            }

            int durationSec = CFExtraConfig.PRISON_REALM_DURATION.get();
            // The end tick is set only after a successful teleport. A 120 s duration captured at
            // tick 10000 ends at 12400, when onPlayerTick calls forceRelease; the prisoner's
            // client gets the duration in seconds.
            long prisonEndTime = now + durationSec * 20L;
            prisoner.getPersistentData().m_128356_(END_TIME_TAG, prisonEndTime);
            SyncPrisonTimerPacket.sendTo(prisoner, durationSec);

            owner.m_9236_().m_5594_(null, owner.m_20183_(), SoundEvents.f_11665_, SoundSource.PLAYERS, 1.0F, 0.8F);
            owner.m_5661_(Component.m_237113_("§bGate, Close."), true);

            CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner),
                    new ClientCooldownPacket("prison_realm", now, CFExtraConfig.PRISON_REALM_COOLDOWN.get()));

            preparing.remove(owner.m_20148_());
        }
    }

    /**
     * Both map entries are cleared first. If the prison level can't be fetched, the method returns
     * early, and the owner can capture again with no message sent and no cooldown restarted.
     */
    public static void release(ServerPlayer owner) {
        UUID prisonerId = owners.remove(owner.m_20148_());
        if (prisonerId == null) {
            owner.m_5661_(Component.m_237113_("§cNo imprisoned player!"), true);
            return;
        }
        imprisoned.remove(prisonerId);

        ServerLevel prisonWorld = owner.m_284548_().m_7654_().m_129880_(PRISON_REALM);
        if (prisonWorld == null) return;

        // The lookup searches only the prison level, so tags and effects are cleared only for a
        // prisoner found there; one not found is released at their next login.
        Entity entity = prisonWorld.m_8791_(prisonerId);
        if (entity instanceof ServerPlayer sp) {
            sp.getPersistentData().m_128473_(PRISONER_TAG);
            sp.getPersistentData().m_128473_(OWNER_TAG);
            sp.getPersistentData().m_128473_(END_TIME_TAG);
            sp.m_21195_(MobEffects.f_19597_);
            sp.m_21195_(MobEffects.f_19613_);
            MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
            if (abilityDisable != null) sp.m_21195_(abilityDisable);
            PrisonRealmDimension.teleportFromPrisonRealm(sp);
            SyncPrisonTimerPacket.sendTo(sp, 0);
        } else {
            // This set is held only in memory and onPlayerLogin checks it before the prisoner tag;
            // if it is lost, the tags alone make the player a prisoner again at login.
            releasedOffline.add(prisonerId);
        }

        owner.m_5661_(Component.m_237113_("§bGate, Release."), true);

        // The cooldown restarts from the release rather than from the capture, and the owner's
        // client gets a fresh cooldown packet.
        long now = owner.m_9236_().m_46467_();
        lastUse.put(owner.m_20148_(), now);
        owner.getPersistentData().m_128356_("cfextra_prison_realm_cd", now + CFExtraConfig.PRISON_REALM_COOLDOWN.get() * 20L);
        CFExtraMod.CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner),
                new ClientCooldownPacket("prison_realm", now, CFExtraConfig.PRISON_REALM_COOLDOWN.get()));
    }

    /**
     * Reads only the in-memory map, so a tagged prisoner counts only after performCapture or
     * onPlayerLogin has added them.
     */
    public static boolean isImprisoned(ServerPlayer player) {
        return imprisoned.containsKey(player.m_20148_());
    }

    /**
     * Frees a prisoner from the prisoner's side, on timer expiry or at login after an offline
     * release. Unlike release, it acts on the player passed in and clears tags and effects even
     * when no map entry exists. The owner's cooldown is left unchanged, and the owner is told only
     * if online.
     */
    public static void forceRelease(ServerPlayer prisoner) {
        UUID ownerId = imprisoned.remove(prisoner.m_20148_());
        if (ownerId != null) owners.remove(ownerId);

        MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
        prisoner.getPersistentData().m_128473_(PRISONER_TAG);
        prisoner.getPersistentData().m_128473_(OWNER_TAG);
        prisoner.getPersistentData().m_128473_(END_TIME_TAG);
        prisoner.m_21195_(MobEffects.f_19597_);
        prisoner.m_21195_(MobEffects.f_19613_);
        if (abilityDisable != null) prisoner.m_21195_(abilityDisable);
        PrisonRealmDimension.teleportFromPrisonRealm(prisoner);
        SyncPrisonTimerPacket.sendTo(prisoner, 0);

        if (ownerId != null) {
            ServerPlayer owner = prisoner.f_8924_.m_6846_().m_11259_(ownerId);
            if (owner != null) {
                owner.m_5661_(Component.m_237113_("§cYour Prison Realm has expired!"), true);
            }
        }
    }

    /**
     * Runs at the END phase on the server only and does three independent jobs in order:
     * completing a pending capture for this player as owner, guarding the prison level, and
     * checking this player's end tick as prisoner.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        if (!(event.player instanceof ServerPlayer player)) return;

        UUID id = player.m_20148_();
        if (preparing.containsKey(id)) {
            Map.Entry<UUID, Long> entry = preparing.get(id);
            UUID targetId = entry.getKey();
            long startTime = entry.getValue();
            // Waits 100 ticks (5 s at the 20 ticks per second used throughout) after activate. The
            // target is looked up by UUID in the owner's current level, so a target no longer in
            // that level counts as lost.
            if (player.m_9236_().m_46467_() - startTime >= 100L) {
                LivingEntity target = (LivingEntity) player.m_284548_().m_8791_(targetId);
                if (target != null && target.m_6084_()) {
                    performCapture(player, target);
                } else {
                    player.m_5661_(Component.m_237113_("§cTarget lost!"), true);
                }
                // Removed on both outcomes, so a lost target ends the attempt and the owner must
                // activate again.
                preparing.remove(id);
            }
        }

        if (player.m_9236_().m_46472_() == PRISON_REALM) {
            // Any player in the prison level without the prisoner tag takes Float.MAX_VALUE damage
            // and is sent a chat message.
            if (!player.getPersistentData().m_128441_(PRISONER_TAG)) {
                player.m_6469_(player.m_269291_().m_269264_(), Float.MAX_VALUE);
                player.m_5661_(Component.m_237113_("Ты не должен был здесь находиться"), false);
            }
        }

        if (player.getPersistentData().m_128441_(END_TIME_TAG)) {
            long now = player.m_9236_().m_46467_();
            long end = player.getPersistentData().m_128454_(END_TIME_TAG);
            // A stored end of zero or less is ignored. The end is an absolute tick, so no per-tick
            // countdown has to be saved.
            if (end > 0 && now >= end) {
                forceRelease(player);
            }
        }
    }

    /**
     * A pending offline release is finished at once and takes precedence. Otherwise a prisoner tag
     * rebuilds both maps from the stored owner UUID, and the client is sent the time left.
     */
    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (releasedOffline.remove(player.m_20148_())) {
            forceRelease(player);
            return;
        }
        if (player.getPersistentData().m_128441_(PRISONER_TAG)) {
            String ownerStr = player.getPersistentData().m_128461_(OWNER_TAG);
            // An empty or unparsable owner string leaves the maps untouched, but the tags, and so
            // the end timer in onPlayerTick, still apply.
            if (!ownerStr.isEmpty()) {
                try {
                    UUID ownerId = UUID.fromString(ownerStr);
                    imprisoned.put(player.m_20148_(), ownerId);
                    owners.put(ownerId, player.m_20148_());
                } catch (IllegalArgumentException ignored) {}
            }
            // Синхронизируем таймер с клиентом
            if (player.getPersistentData().m_128441_(END_TIME_TAG)) {
                long endTime = player.getPersistentData().m_128454_(END_TIME_TAG);
                long now = player.m_9236_().m_46467_();
                // Seconds left are (end - now) / 20, floored at zero: an end of 12400 at tick
                // 11400 sends 50, while an end already passed sends 0 and the player is freed on
                // their next tick.
                int remaining = (int) ((endTime - now) / 20);
                if (remaining < 0) remaining = 0;
                SyncPrisonTimerPacket.sendTo(player, remaining);
            }
        }
    }

    /**
     * Handles the death of any living entity listed in imprisoned. It clears the maps and tags and
     * zeroes the timer. If the entity died inside the prison level, it is moved to the overworld
     * level at the same coordinates and rotation. The long-duration effects aren't removed here,
     * and the owner's cooldown isn't restarted.
     */
    @SubscribeEvent
    public static void onPrisonerDeath(LivingDeathEvent event) {
        LivingEntity entity = event.getEntity();
        UUID prisonerId = entity.m_20148_();
        if (!imprisoned.containsKey(prisonerId)) return;

        UUID ownerId = imprisoned.remove(prisonerId);
        if (ownerId != null) {
            owners.remove(ownerId);
        }
        entity.getPersistentData().m_128473_(PRISONER_TAG);
        entity.getPersistentData().m_128473_(OWNER_TAG);
        entity.getPersistentData().m_128473_(END_TIME_TAG);
        if (entity instanceof ServerPlayer sp) {
            SyncPrisonTimerPacket.sendTo(sp, 0);
        }
        if (entity.m_20194_() != null) {
            ServerLevel prisonWorld = entity.m_20194_().m_129880_(PRISON_REALM);
            if (prisonWorld != null && entity.m_9236_().m_46472_().equals(PRISON_REALM)) {
                ServerLevel overworld = entity.m_20194_().m_129783_();
                entity.m_264318_(overworld, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), Set.of(),
                        entity.m_146908_(), entity.m_146909_());
            }
        }
    }

    /**
     * Subtracts the cost and syncs the variables to the client; it does nothing for a cost of zero
     * or less or when the capability is missing. The balance isn't checked again because activate
     * checks it before either call.
     */
    private static void spendCursedEnergy(ServerPlayer owner, int ceCost) {
        if (ceCost <= 0) return;
        CursedfateModVariables.PlayerVariables vars = owner.getCapability(
                CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return;
        vars.CursedEnegry -= ceCost;
        vars.syncPlayerVariables(owner);
    }

    /**
     * The search box is the player's box grown by range on every side. The distance and cone
     * checks then narrow it: the entity's box centre must be within range of the eye, and the dot
     * product must be at least cos 45° ≈ 0.707.
     */
    private static LivingEntity getTargetInFront(ServerPlayer player, double range) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        double cosHalfAngle = Math.cos(Math.toRadians(45.0));
        AABB box = player.m_20191_().m_82400_(range);
        LivingEntity best = null;
        // Starting the best distance at range means an entity must be strictly closer than range
        // to be picked; the nearest one inside the cone wins.
        double bestDist = range;
        for (LivingEntity entity : player.m_9236_().m_6443_(LivingEntity.class, box,
                e -> e != player && e.m_6084_())) {
            Vec3 toEntity = entity.m_20191_().m_82399_().m_82546_(eye);
            double dist = toEntity.m_82553_();
            if (dist > range) continue;
            toEntity = toEntity.m_82541_();
            // An entity straight ahead gives a dot product of 1 and passes; one 60° off gives 0.5
            // and is skipped.
            if (look.m_82526_(toEntity) >= cosHalfAngle && dist < bestDist) {
                best = entity;
                bestDist = dist;
            }
        }
        return best;
    }
}
