/*
 * Handles a client request to use a numbered ability slot, on the server. encode and decode send a
 * single int across the network, and handle runs the request on the server thread against the
 * sender's cursedfate player variables. A request passes fixed gates in order: sender and
 * capability present, CombatMode on, a Yamato override for slots 7 to 11, flight cancellation, a
 * Heavenly Restriction block, and an allowlist while TECHNIQUE_DISABLE is active. Slots 7 to 14
 * are mostly shared across techniques and return once handled. The remaining slots go to a
 * per-technique switch chosen by substring match on vars.Technique, and paths that fall out of
 * that dispatch end by notifying ExplosiveCEHandler.
 */
package com.belralix.cfextra.network;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.event.ExplosiveCEHandler;
import com.belralix.cfextra.event.handlers.AmplifiedSimpleDomainHandler;
import com.belralix.cfextra.event.handlers.BlackHoleHandler;
import com.belralix.cfextra.event.handlers.BlitzModeHandler;
import com.belralix.cfextra.event.handlers.CalamitousFullyPotentialHandler;
import com.belralix.cfextra.event.handlers.ChargeWeaponHandler;
import com.belralix.cfextra.event.handlers.ClimaxJumpingHandler;
import com.belralix.cfextra.event.handlers.ConvergenceRedHandler;
import com.belralix.cfextra.event.handlers.CursedPartnersBeamHandler;
import com.belralix.cfextra.event.handlers.CursedReinforcementHandler;
import com.belralix.cfextra.event.handlers.CursedSpeechHandler;
import com.belralix.cfextra.event.handlers.DisasterFlamesHandler;
import com.belralix.cfextra.event.handlers.DomainAmplifHandler;
import com.belralix.cfextra.event.handlers.DoorDashHandler;
import com.belralix.cfextra.event.handlers.FBEHandler;
import com.belralix.cfextra.event.handlers.FinalBindingVowHandler;
import com.belralix.cfextra.event.handlers.FlightHandler;
import com.belralix.cfextra.event.handlers.GojoChantHandler;
import com.belralix.cfextra.event.handlers.GojoDashHandler;
import com.belralix.cfextra.event.handlers.GojoTeleportHandler;
import com.belralix.cfextra.event.handlers.GuitarSoundWaveHandler;
import com.belralix.cfextra.event.handlers.HRDomainBreakHandler;
import com.belralix.cfextra.event.handlers.HRRandomWeaponHandler;
import com.belralix.cfextra.event.handlers.HRSupersonicDashHandler;
import com.belralix.cfextra.event.handlers.HollowWickerBasketHandler;
import com.belralix.cfextra.event.handlers.ImbueHandler;
import com.belralix.cfextra.event.handlers.InfinityCrushHandler;
import com.belralix.cfextra.event.handlers.InfinityNoCostHandler;
import com.belralix.cfextra.event.handlers.JudgmentCutEndHandler;
import com.belralix.cfextra.event.handlers.KenjakuCopyHandler;
import com.belralix.cfextra.event.handlers.LimitlessAwakeningHandler;
import com.belralix.cfextra.event.handlers.LimitlessChallengeAwakeningHandler;
import com.belralix.cfextra.event.handlers.MaculationHandler;
import com.belralix.cfextra.event.handlers.MahoragaShrineHandler;
import com.belralix.cfextra.event.handlers.MarkAlliesInVoidHandler;
import com.belralix.cfextra.event.handlers.MassAnchorHandler;
import com.belralix.cfextra.event.handlers.MassChargeHandler;
import com.belralix.cfextra.event.handlers.MechamaruHeadHandler;
import com.belralix.cfextra.event.handlers.MechamaruMissileHandler;
import com.belralix.cfextra.event.handlers.MeteoriteHandler;
import com.belralix.cfextra.event.handlers.NoneSimpleDomainHandler;
import com.belralix.cfextra.event.handlers.PiercingBloodBarrageHandler;
import com.belralix.cfextra.event.handlers.PlasmaTransfusionHandler;
import com.belralix.cfextra.event.handlers.PrisonRealmHandler;
import com.belralix.cfextra.event.handlers.PrivatePureLoveTrainHandler;
import com.belralix.cfextra.event.handlers.RandomBindingVowHandler;
import com.belralix.cfextra.event.handlers.ReversalRedBacksideHandler;
import com.belralix.cfextra.event.handlers.RikaCurseHeadHandler;
import com.belralix.cfextra.event.handlers.RikaFullManifestationHandler;
import com.belralix.cfextra.event.handlers.RottingBloodHandler;
import com.belralix.cfextra.event.handlers.ScrollHWBHandler;
import com.belralix.cfextra.event.handlers.SealOfTeleportationHandler;
import com.belralix.cfextra.event.handlers.ShikigamiSwarmHandler;
import com.belralix.cfextra.event.handlers.ShrineAwakeningHandler;
import com.belralix.cfextra.event.handlers.ShrineFishAwakeningHandler;
import com.belralix.cfextra.event.handlers.SoulCleaveHandler;
import com.belralix.cfextra.event.handlers.SoulShrineChosoStickyHandler;
import com.belralix.cfextra.event.handlers.SoulShrineThisDoesntMatterHandler;
import com.belralix.cfextra.event.handlers.SoulShrineWorldSlashHandler;
import com.belralix.cfextra.event.handlers.SpatialManipulationHandler;
import com.belralix.cfextra.event.handlers.SpatialSlashHandler;
import com.belralix.cfextra.event.handlers.StarRageHandler;
import com.belralix.cfextra.event.handlers.SteelArmCopyHandler;
import com.belralix.cfextra.event.handlers.TouchVoidHandler;
import com.belralix.cfextra.event.handlers.UiUiTeleportHandler;
import com.belralix.cfextra.event.handlers.VesselChosoStickyHandler;
import com.belralix.cfextra.event.handlers.WingKingHandler;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModMobEffects;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.item.YamatoItem;

import cursedfate.init.CursedfateModItems;
import cursedfate.network.CursedfateModVariables;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The packet carries only the slot number; every decision below is made from the sender's
 * capability, persistent data, held or worn items, active effects, config and game rules as they
 * are when the queued work runs.
 */
public class AbilityUsePacket {
    /**
     * Slot number chosen on the client. The dispatch reacts to 1 through 14; any other value
     * matches no branch and still reaches the ExplosiveCEHandler notification unless a gate
     * rejects it first. For example, slot 0 under TECHNIQUE_DISABLE is refused because no
     * allowlist contains 0.
     */
    private final int abilityIndex;

    /**
     * Used both by the client to build a request and by decode to rebuild it on the server; no
     * range check is applied at either point.
     */
    public AbilityUsePacket(int abilityIndex) {
        this.abilityIndex = abilityIndex;
    }

    /**
     * Writes the slot as one four-byte int. decode must read exactly the same fields in the same
     * order, so adding a field means changing both methods together.
     */
    public static void encode(AbilityUsePacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.abilityIndex);
    }

    /**
     * Mirror of encode. The value is accepted as read, so an out-of-range slot is handled only by
     * the dispatch matching nothing.
     */
    public static AbilityUsePacket decode(FriendlyByteBuf buf) {
        return new AbilityUsePacket(buf.readInt());
    }

    /**
     * Runs on the network thread. The body is deferred with enqueueWork so that every world,
     * capability, effect and item access happens on the main server thread. setPacketHandled(true)
     * is set right after queuing, before that work has run.
     */
    public static void handle(AbilityUsePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // The sender is read inside the queued task. A null sender means no server player is
            // behind the context, and the request is dropped with no reply.
            ServerPlayer player = ctx.get().getSender();
            if (player == null) return;

            // The cursedfate player variables supply CombatMode, Technique, DivergenFist,
            // MaximumOutput, InfinityToggled and CursedAccessories for everything below. If the
            // capability is absent, orElse(null) makes the request drop silently.
            CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
            if (vars == null) return;

            // Outside combat mode nothing happens at all: no Yamato override, no flight
            // cancellation, no refusal message and no ExplosiveCEHandler notification.
            if (!vars.CombatMode) return;
            // Technique is read once and compared only by substring (except for the None branch).
            // The order of the checks below therefore decides which branch a name containing
            // several keywords falls into.
            String technique = vars.Technique;

            // ── 持有 Yamato 时 7-11 号技能优先走 Judgment Cut End ──
            if (msg.abilityIndex >= 7 && msg.abilityIndex <= 11) {
                // This override runs before the Heavenly Restriction block and the
                // TECHNIQUE_DISABLE allowlist. While a YamatoItem is held, slots 7 to 11 reach
                // JudgmentCutEndHandler regardless of technique or effect, and flight is not
                // cancelled.
                ItemStack mainHand = player.m_21205_();
                if (mainHand.m_41720_() instanceof YamatoItem) {
                    // Returning here also skips the ExplosiveCEHandler notification at the end of
                    // the task.
                    JudgmentCutEndHandler.execute(player);
                    return;
                }
            }

            // 非飞行相关动作时取消飞行
            if (msg.abilityIndex != 4 && player.getPersistentData().m_128471_("cfextra_flight_active")) {
                // This runs before the refusal checks below, so a request that is later rejected,
                // for example a slot refused under TECHNIQUE_DISABLE, still ends active flight.
                // Slot 4 is exempt because LimitLess maps slot 4 to FlightHandler.execute, which
                // must see flight still active.
                FlightHandler.deactivate(player);
            }

            // ── Heavenly Restriction 无法使用 7-11 号技能 ──
            if (technique != null && technique.contains("Heavenly Restriction")) {
                // Without Yamato, Heavenly Restriction is refused all five shared slots 7 to 11
                // here, before the TECHNIQUE_DISABLE check is reached. The refusal returns before
                // any notification.
                if (msg.abilityIndex >= 7 && msg.abilityIndex <= 11) {
                    player.m_5661_(Component.m_237113_("§cHeavenly Restriction cannot use this ability!"), true);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 1, 1);
                    return;
                }
            }

            // ── 术式封锁效果（TECHNIQUE_DISABLE）：只放行各术式允许的技能 ──
            if (player.m_21023_(ModMobEffects.TECHNIQUE_DISABLE.get())) {
                // While TECHNIQUE_DISABLE is active, only slots in a per-technique allowlist
                // continue. The first matching keyword wins, so a name containing both LimitLess
                // and Soul uses the LimitLess list. For example, with a Soul technique, slot 4 is
                // in {4, 7, 8, 9, 10, 11} and proceeds, while slot 2 is not and is refused with a
                // message and sound.
                int[] allowed = null;
                if (technique.contains("LimitLess")) {
                    allowed = new int[]{4, 5, 6, 7, 8, 9, 10, 11};
                } else if (technique.contains("Soul")) {
                    allowed = new int[]{4, 7, 8, 9, 10, 11};
                } else if (technique.contains("Heavenly Restriction")) {
                    // Heavenly Restriction already lost slots 7 to 11 above, so under this effect
                    // slot 1 is the only slot it can still use.
                    allowed = new int[]{1};
                } else if (technique.contains("Cursed Partners") || technique.contains("Copy")) {
                    allowed = new int[]{7, 8, 9, 10, 11};
                } else if (technique.contains("Vessel")) {
                    allowed = new int[]{7, 8, 9, 10, 11};
                } else if (technique.contains("Calamitous")) {
                    allowed = new int[]{1, 2, 3, 7, 8, 9, 10, 11};
                } else if (technique.contains("Puppet")) {
                    allowed = new int[]{1, 7, 8, 9, 10, 11};
                } else {
                    // Any technique matching none of the keywords above, None included, keeps only
                    // the shared slots 7 to 11 while the effect lasts.
                    allowed = new int[]{7, 8, 9, 10, 11};
                }

                // Linear scan over at most eight entries. isAllowed stays false for any slot not
                // listed, including duplicates of nothing.
                boolean isAllowed = false;
                for (int i : allowed) {
                    if (msg.abilityIndex == i) {
                        isAllowed = true;
                        break;
                    }
                }

                // A refused slot returns before dispatch, so it never runs a handler or notifies
                // ExplosiveCEHandler. Flight cancellation has already happened by this point.
                if (!isAllowed) {
                    player.m_5661_(Component.m_237113_("§cTechniques are disabled!"), true);
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 1, 1);
                    return;
                }
            }

            // 咒力强化；手持吉他时改为音波
            if (msg.abilityIndex == 7) {
                // Slot 7 is shared by every technique that reaches here. Its config toggle covers
                // both outcomes, so disabling Cursed Reinforcement also blocks the guitar sound
                // wave.
                if (!CFExtraConfig.ABILITY_CURSED_REINFORCEMENT.get()) {
                    player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                    return;
                }
                // An item identity comparison against the registered GAKUGANJI_GUITAR chooses the
                // sound wave over reinforcement.
                if (player.m_21205_().m_41720_() == ModItems.GAKUGANJI_GUITAR.get()) {
                    GuitarSoundWaveHandler.execute(player);
                } else {
                    CursedReinforcementHandler.execute(player);
                }
                // Slot 7 returns in both cases, so it never reaches the per-technique switch or
                // the ExplosiveCEHandler notification.
                return;
            }

            // HWB 卷轴释放
            if (msg.abilityIndex == 8) {
                // Slot 8 is the learned Hollow Wicker Basket scroll technique, available to any
                // technique that passes the gates above. The Calamitous branch has its own
                // separate basket toggle on slot 1.
                if (!CFExtraConfig.ABILITY_HWB_SCROLL.get()) {
                    player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                    return;
                }
                // The learned state is the int stored under cfextra_hwb_scroll_phase in the
                // player's persistent data. Any value above 0 counts as learned; 0 or a negative
                // value gives the hint to find the scroll instead.
                int hwbPhase = player.getPersistentData().m_128451_("cfextra_hwb_scroll_phase");
                if (hwbPhase > 0) {
                    ScrollHWBHandler.execute(player);
                } else {
                    player.m_5661_(Component.m_237113_("§cYou haven't learned Hollow Wicker Basket. Find a Simple Domain Ancient Scroll."), true);
                }
                return;
            }

            // 监狱牢笼
            if (msg.abilityIndex == 9) {
                // Slot 9 checks its toggle before the held item, so when disabled the player sees
                // the disabled message even without the item.
                if (!CFExtraConfig.ABILITY_PRISON_REALM.get()) {
                    player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                    return;
                }
                // Prison Realm fires only while the stack returned by m_21205_ is the PRISON_REALM
                // item. Otherwise the player is told to hold it, and nothing else changes.
                if (player.m_21205_().m_41720_() == ModItems.PRISON_REALM.get()) {
                    PrisonRealmHandler.activate(player);
                } else {
                    player.m_5661_(Component.m_237113_("§cYou need to hold Prison Realm item in your main hand!"), true);
                }
                return;
            }

            // ── DivergenFist 时为领域增幅，否则为封印传送；之后继续走术式分支 ──
            if (msg.abilityIndex == 10) {
                // Unlike slots 7, 8, 9 and 11 to 14, slot 10 has no return after a successful
                // activation, so control continues into the technique switch below. No technique
                // switch has a case 10, so a used slot 10 ends with the ExplosiveCEHandler
                // notification.
                if (vars == null) return;
                // DivergenFist selects between two unrelated abilities with separate config
                // toggles. A disabled toggle returns early and so also skips the notification.
                if (vars.DivergenFist) {
                    if (!CFExtraConfig.ABILITY_DOMAIN_AMPLIFICATION_ENABLED.get()) {
                        player.m_5661_(Component.m_237113_("§cDomain Amplification is disabled!"), true);
                        return;
                    }
                    DomainAmplifHandler.execute(player);
                } else {
                    if (!CFExtraConfig.ABILITY_SEAL_TELEPORT.get()) {
                        player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                        return;
                    }
                    SealOfTeleportationHandler.activate(player);
                }
            }

            // FBE
            if (msg.abilityIndex == 11) {
                // FBE is open to every technique that passed the gates and returns right after,
                // without notifying ExplosiveCEHandler.
                if (!CFExtraConfig.ABILITY_FBE.get()) {
                    player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                    return;
                }
                FBEHandler.execute(player);
                return;
            }

            // 空间操作
            if (msg.abilityIndex == 12) {
                // The toggle is checked before the technique, so when it is disabled every
                // technique gets the disabled message rather than the LimitLess requirement
                // message.
                if (!CFExtraConfig.ABILITY_SPATIAL_MANIPULATION.get()) {
                    player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                    return;
                }
                // Only a technique containing LimitLess runs Spatial Manipulation; others just get
                // a message and the slot returns.
                if (technique != null && technique.contains("LimitLess")) {
                    SpatialManipulationHandler.execute(player);
                } else {
                    player.m_5661_(Component.m_237113_("§cRequires LimitLess technique!"), true);
                }
                return;
            }

            // 觉醒 — 按术式分支
            if (msg.abilityIndex == 13) {
                // Slot 13 has its own keyword order: Cursed Partners or Copy, then LimitLess,
                // Calamitous, Shrine. A name containing both Calamitous and Shrine therefore gets
                // ShrineAwakeningHandler, not the fish awakening. A null technique is answered
                // here before any substring test.
                if (technique == null) {
                    player.m_5661_(Component.m_237113_("§cYou have no technique!"), true);
                    return;
                }

                if (technique.contains("Cursed Partners") || technique.contains("Copy")) {
                    if (!CFExtraConfig.ABILITY_KENJAKU_COPY.get()) {
                        player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                        return;
                    }
                    KenjakuCopyHandler.execute(player);
                } else if (technique.contains("LimitLess")) {
                    // For LimitLess, DivergenFist chooses the challenge awakening over the regular
                    // one, and each has its own toggle.
                    if (vars.DivergenFist) {
                        if (!CFExtraConfig.ABILITY_LIMITLESS_CHALLENGE_AWAKENING.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        LimitlessChallengeAwakeningHandler.execute(player);
                    } else {
                        if (!CFExtraConfig.ABILITY_LIMITLESS_AWAKENING.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        LimitlessAwakeningHandler.execute(player);
                    }
                } else if (technique.contains("Calamitous")) {
                    if (!CFExtraConfig.ABILITY_SHRINE_AWAKENING.get()) {
                        player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                        return;
                    }
                    ShrineAwakeningHandler.execute(player);
                } else if(technique.contains("Shrine")) {
                    // For Shrine, only the DivergenFist state has an awakening. Without it, the
                    // player gets the same not-available message as unlisted techniques.
                    if (vars.DivergenFist) {
                        if (!CFExtraConfig.ABILITY_SHRINE_FISH_AWAKENING.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        ShrineFishAwakeningHandler.execute(player);
                    } else {
                        player.m_5661_(Component.m_237113_("§cThis ability is not available for your technique."), true);
                    }
                } else {
                    player.m_5661_(Component.m_237113_("§cThis ability is not available for your technique."), true);
                }
                // Every slot-13 path returns here or earlier, whether it succeeded or not, so
                // awakenings never notify ExplosiveCEHandler.
                return;
            }

            // Reversal Red Backside，仅限 LimitLess
            if (msg.abilityIndex == 14) {
                // As with slot 12, a disabled toggle takes precedence over the LimitLess
                // requirement message.
                if (!CFExtraConfig.ABILITY_REVERSAL_RED_BACKSIDE.get()) {
                    player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                    return;
                }
                if (technique != null && technique.contains("LimitLess")) {
                    ReversalRedBacksideHandler.execute(player);
                } else {
                    player.m_5661_(Component.m_237113_("§cRequires LimitLess technique!"), true);
                }
                return;
            }

            // ── 按技术分支处理各主招 ──
            if (technique.contains("LimitLess")) {
                // LimitLess covers slots 1 to 6. Slot 10 arriving here matches no case.
                switch (msg.abilityIndex) {
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_GOJO_DASH.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        GojoDashHandler.execute(player);
                    }
                    case 2 -> {
                        // Wearing the cursedfate blindfold helmet in the HEAD slot turns slot 2
                        // from Gojo teleport into Touch Unlimited Void, and each alternative
                        // checks its own toggle.
                        ItemStack helmet = player.m_6844_(EquipmentSlot.HEAD);
                        if (helmet.m_41720_() == CursedfateModItems.BLIND_FOLD_ARMOR_HELMET.get()) {
                            if (!CFExtraConfig.ABILITY_TOUCH_VOID_ENABLED.get()) {
                                player.m_5661_(Component.m_237113_("§cTouch Unlimited Void is disabled!"), true);
                                return;
                            }
                            TouchVoidHandler.execute(player);
                        } else {
                            if (!CFExtraConfig.ABILITY_GOJO_TELEPORT.get()) {
                                player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                                return;
                            }
                            GojoTeleportHandler.execute(player);
                        }
                    }
                    case 3 -> {
                        // This checks the stack stored in the CursedAccessories variable, not an
                        // equipment slot. With the hidden-inventory glasses, slot 3 becomes the
                        // chant and skips the Imbue toggle entirely.
                        ItemStack accessoriesInv = vars.CursedAccessories;
                        if (accessoriesInv.m_41720_() == ModItems.GOJO_GLASSES_HIDDEN_INVENTORY.get()) {
                            GojoChantHandler.execute(player);
                        } else {
                            if (!CFExtraConfig.ABILITY_IMBUE.get()) {
                                player.m_5661_(Component.m_237113_("§cImbue is disabled!"), true);
                                return;
                            }
                            // player.m_6047_() decides whether slot 3 cycles the Imbue mode or
                            // fires the current one, so one slot serves both actions.
                            if (player.m_6047_()) {
                                // 潜行时：切换模式
                                ImbueHandler.cycleMode(player);
                            } else {
                                // 否则：激活当前模式
                                ImbueHandler.activateCurrentMode(player);
                            }
                        }
                    }
                    // Slot 4 is exempt from the flight cancellation near the top, so it reaches
                    // FlightHandler.execute with any active flight still in place.
                    case 4 -> {
                        if (!CFExtraConfig.ABILITY_FLIGHT.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        FlightHandler.execute(player);
                    }
                    case 5 -> {
                        // The game rules are read first because the no-cost path below depends on
                        // INFINITY_NO_COST.
                        GameRules rules = player.m_284548_().m_46469_();

                        // Both effects are looked up by id in the cursedfate namespace on every
                        // use. If a lookup yields null, that half of the condition is skipped
                        // instead of failing.
                        MobEffect abilityDisableEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
                        MobEffect burnoutEffect = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));

                        // Having either effect blocks all of slot 5, so Infinity can be neither
                        // toggled nor used for a crush while burnt out.
                        if ((abilityDisableEffect != null && player.m_21023_(abilityDisableEffect)) ||
                                (burnoutEffect != null && player.m_21023_(burnoutEffect))) {
                            player.m_5661_(Component.m_237113_("§cCannot use Infinity while ability disabled or in Burnout!"), true);
                            return;
                        }

                        // The on/off state lives under cfextra_perma_infinity in persistent data,
                        // separately from vars.InfinityToggled, which this code only clears when
                        // turning off.
                        boolean currentInfinity = player.getPersistentData().m_128471_("cfextra_perma_infinity");
                        boolean maxOutput = vars.MaximumOutput;

                        // With Infinity already on and MaximumOutput set, slot 5 becomes Infinity
                        // Crush instead of a toggle. It returns early without the
                        // ExplosiveCEHandler notification, and this code leaves the persistent
                        // flag unchanged on that path.
                        if (currentInfinity && maxOutput) {
                            if (!CFExtraConfig.ABILITY_INFINITY_CRUSH.get()) {
                                player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                                return;
                            }
                            InfinityCrushHandler.execute(player);
                            return;
                        } else {
                            // When the INFINITY_NO_COST game rule is on, the toggle is handed
                            // entirely to InfinityNoCostHandler. The flag flip, messages, sound
                            // and burnout below do not run here.
                            if (rules.m_46207_(CFExtraMod.INFINITY_NO_COST)) {
                                InfinityNoCostHandler.execute(player);
                            } else {
                                // 手动切换 + Burnout
                                player.getPersistentData().m_128379_("cfextra_perma_infinity", !currentInfinity);
                                // currentInfinity holds the value from before the flip just above,
                                // so false here means Infinity has just been switched on and plays
                                // the MUGEN sound.
                                if (!currentInfinity) {
                                    player.m_5661_(Component.m_237113_("§bInfinity ON."), true);
                                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.MUGEN.get(), SoundSource.PLAYERS, 1f, 1f);
                                } else {
                                    player.m_5661_(Component.m_237113_("§bInfinity OFF."), true);
                                    // 关闭时清除 InfinityToggled
                                    vars.InfinityToggled = false;
                                    // InfinityToggled is cleared in the capability and then pushed
                                    // with syncPlayerVariables, so the change is not left only on
                                    // the server copy.
                                    vars.syncPlayerVariables(player);
                                    // Burnout applies only when turning off, only when
                                    // INFINITY_BURNOUT_ON_TOGGLE is on, and only if the effect
                                    // resolved. Because burnout blocks slot 5 at the top of this
                                    // case, Infinity cannot be switched back on until the effect
                                    // ends.
                                    if (CFExtraConfig.INFINITY_BURNOUT_ON_TOGGLE.get() && burnoutEffect != null) {
                                        int dur = CFExtraConfig.INFINITY_BURNOUT_DURATION.get();
                                        // The configured duration is multiplied by 20 ticks per
                                        // second, so a setting of 10 gives 200 ticks. Amplifier 0
                                        // is the first level, followed by ambient false, visible
                                        // true and show-icon true.
                                        player.m_7292_(new MobEffectInstance(burnoutEffect, dur * 20, 0, false, true, true));
                                        player.m_5661_(Component.m_237113_("§cYour Infinity fades and you suffer from Burnout!"), true);
                                    }
                                }
                            }
                        }
                    }
                    // Marking allies has its own toggle and is reachable even while
                    // TECHNIQUE_DISABLE is active, because the LimitLess allowlist includes 6.
                    case 6 -> {
                        if (!CFExtraConfig.ABILITY_MARK_ALLIES.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        MarkAlliesInVoidHandler.execute(player);
                    }
                }
            } else if (technique.contains("Cursed Partners") || technique.contains("Copy")) {
                // ── Cursed Partners / Copy ──
                switch (msg.abilityIndex) {
                    // When the CursedAccessories stack is the Steel Arm, slot 1 becomes the copy
                    // mechanic. The Cursed Partners beam toggle is checked only without the arm.
                    case 1 -> {
                        ItemStack accessoryInv = vars.CursedAccessories;
                        if (accessoryInv.m_41720_() == ModItems.STEEL_ARM.get()) {
                            // A non-empty string under cfextra_copied_technique means something
                            // was already copied and is used; an empty one starts a new copy.
                            String copied = player.getPersistentData().m_128461_("cfextra_copied_technique");
                            if (!copied.isEmpty()) {
                                SteelArmCopyHandler.useCopiedAbility(player);
                            } else {
                                SteelArmCopyHandler.startCopy(player);
                            }
                        } else {
                            if (!CFExtraConfig.ABILITY_CURSED_PARTNERS_BEAM.get()) {
                                player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                                return;
                            }
                            CursedPartnersBeamHandler.execute(player);
                        }
                    }
                    // This calls the same handler as the Cursed Speech technique's slot 1, but
                    // here there is no return after use, so the ExplosiveCEHandler notification
                    // still runs.
                    case 2 -> {
                        if (!CFExtraConfig.ABILITY_CURSED_SPEECH.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        CursedSpeechHandler.execute(player);
                    }
                    case 3 -> {
                        if (!CFExtraConfig.ABILITY_SHIKIGAMI_SWARM.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        ShikigamiSwarmHandler.execute(player);
                    }
                    case 4 -> {
                        if (!CFExtraConfig.ABILITY_RIKA_FULL_MANIFESTATION.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        RikaFullManifestationHandler.execute(player);
                    }
                    case 5 -> {
                        if (!CFExtraConfig.ABILITY_CHARGE_WEAPON.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        ChargeWeaponHandler.execute(player);
                    }
                }
            } else if (technique.contains("Vessel")) {
                // ── Vessel ──
                switch (msg.abilityIndex) {
                    // Vessel uses slot 1 to set the sticky slot and slot 6 to cycle it. Slots 2 to
                    // 5 have no case and only reach the notification.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_VESSEL_SET_SLOT.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        VesselChosoStickyHandler.setStickySlot(player);
                    }
                    case 6 -> {
                        if (!CFExtraConfig.ABILITY_VESSEL_CYCLE_SLOT.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        VesselChosoStickyHandler.cycleSelectSlot(player);
                    }
                }
            } else if (technique.contains("Heavenly Restriction")) {
                // ── Heavenly Restriction ──
                switch (msg.abilityIndex) {
                    // Slot 1 is the one Heavenly Restriction slot kept under TECHNIQUE_DISABLE, so
                    // Domain Break stays usable then.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_HR_DOMAIN_BREAK.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        HRDomainBreakHandler.execute(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.ABILITY_RIKA_CURSE_HEAD.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        RikaCurseHeadHandler.execute(player);
                    }
                    // Slot 3 has no config toggle in this branch. m_6047_ decides between cycling
                    // the Blitz mode and activating the current one.
                    case 3 -> {
                        if (player.m_6047_()) {
                            // 潜行时：切换模式
                            BlitzModeHandler.cycleMode(player);
                        } else {
                            // 否则：激活当前模式
                            BlitzModeHandler.activateCurrentMode(player);
                        }
                    }
                    case 4 -> {
                        if (!CFExtraConfig.ABILITY_HR_SUPERSONIC_DASH.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        HRSupersonicDashHandler.execute(player);
                    }
                    case 5 -> {
                        if (!CFExtraConfig.ABILITY_HR_RANDOM_WEAPON.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        HRRandomWeaponHandler.execute(player);
                    }
                }
            } else if (technique.contains("Calamitous")) {
                // ── Calamitous ──
                switch (msg.abilityIndex) {
                    // Calamitous slot 1 calls toggle rather than execute, so repeated presses
                    // alternate the basket state inside HollowWickerBasketHandler.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_HWB_CALAMITOUS.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        HollowWickerBasketHandler.toggle(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.ABILITY_RANDOM_BINDING_VOW.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        RandomBindingVowHandler.execute(player);
                    }
                    case 3 -> {
                        if (!CFExtraConfig.ABILITY_FINAL_BINDING_VOW.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        FinalBindingVowHandler.execute(player);
                    }
                    case 4 -> {
                        if (!CFExtraConfig.ABILITY_CALAMITOUS_FP.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        CalamitousFullyPotentialHandler.execute(player);
                    }
                }
            } else if (technique.contains("Soul")) {
                // ── Soul ──
                switch (msg.abilityIndex) {
                    // Soul mirrors Vessel on slots 1 and 6 with its own toggles and adds three
                    // attacks on slots 2 to 4. Slot 5 has no case.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_SOUL_SET_SLOT.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        SoulShrineChosoStickyHandler.setStickySlot(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.ABILITY_SOUL_CLEAVE.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        SoulCleaveHandler.execute(player);
                    }
                    case 3 -> {
                        if (!CFExtraConfig.ABILITY_SOUL_WORLD_SLASH.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        SoulShrineWorldSlashHandler.execute(player);
                    }
                    case 4 -> {
                        if (!CFExtraConfig.ABILITY_SOUL_THIS_DOESNT_MATTER.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        SoulShrineThisDoesntMatterHandler.execute(player);
                    }
                    case 6 -> {
                        if (!CFExtraConfig.ABILITY_SOUL_CYCLE_SLOT.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        SoulShrineChosoStickyHandler.cycleSelectSlot(player);
                    }
                }
            } else if (technique.contains("Puppet")) {
                // ── Puppet ──
                switch (msg.abilityIndex) {
                    // Puppet handles only slots 1 and 2. Under TECHNIQUE_DISABLE, only slot 1 of
                    // these remains reachable.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_MECHAMARU_HEAD.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        MechamaruHeadHandler.explodeHead(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.ABILITY_MECHAMARU_MISSILES.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        MechamaruMissileHandler.execute(player);
                    }
                }
            } else if (technique.contains("Shrine")) {
                // ── Shrine ──
                switch (msg.abilityIndex) {
                    // Reached only by names containing Shrine but none of the earlier keywords,
                    // such as Soul or Calamitous.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_MAHORAGA.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        MahoragaShrineHandler.execute(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.ABILITY_SPATIAL_SLASH.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        SpatialSlashHandler.execute(player);
                    }
                }
            } else if (technique.contains("Woggie")) {
                // ── Woggie ──
                switch (msg.abilityIndex) {
                    // Woggie has a single case; every other slot falls through to the
                    // notification.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_CLIMAX_JUMPING.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        ClimaxJumpingHandler.execute(player);
                    }
                }
            } else if (technique.contains("PrivatePureLoveTrain")) {
                // ── PrivatePureLoveTrain ──
                switch (msg.abilityIndex) {
                    // Slot 1 calls purge and slot 2 the door dash, each behind its own toggle.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_PPLT_PURGE.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        PrivatePureLoveTrainHandler.purge(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.ABILITY_DOOR_DASH.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        DoorDashHandler.execute(player);
                    }
                }
            } else if (technique.contains("Blood")) {
                // ── Blood ──
                switch (msg.abilityIndex) {
                    // Blood maps five separate abilities to slots 1 to 5, each behind its own
                    // toggle.
                    case 1 -> {
                        if (!CFExtraConfig.ABILITY_ROTTING_BLOOD.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        RottingBloodHandler.execute(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.ABILITY_PLASMA_TRANSFUSION.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        PlasmaTransfusionHandler.execute(player);
                    }
                    case 3 -> {
                        if (!CFExtraConfig.ABILITY_PIERCING_BLOOD_BARRAGE_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        PiercingBloodBarrageHandler.execute(player);
                    }
                    case 4 -> {
                        if (!CFExtraConfig.ABILITY_CONVERGENCE_RED_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        ConvergenceRedHandler.execute(player);
                    }
                    // Wing King calls toggle rather than execute, so successive presses alternate
                    // its state inside WingKingHandler.
                    case 5 -> {
                        if (!CFExtraConfig.ABILITY_WING_KING_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        WingKingHandler.toggle(player);
                    }
                }
            } else if (technique.equals("None")) {
                // ── None ──
                switch (msg.abilityIndex) {
                    // None requires an exact equals match rather than a substring, and its four
                    // cases run with no config checks.
                    case 1 -> NoneSimpleDomainHandler.execute(player);
                    case 2 -> UiUiTeleportHandler.execute(player);
                    case 3 -> AmplifiedSimpleDomainHandler.execute(player);
                    case 4 -> MaculationHandler.execute(player);
                }
            } else if (technique.contains("Cursed Speech") || technique.contains("Speech")) {
                // ── Cursed Speech ──
                if (msg.abilityIndex == 1) {
                    // Only slot 1 is handled here. It returns after a successful use, so unlike
                    // the Cursed Partners slot-2 path to the same handler, it skips the
                    // ExplosiveCEHandler notification.
                    if (!CFExtraConfig.ABILITY_CURSED_SPEECH.get()) {
                        player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                        return;
                    }
                    CursedSpeechHandler.execute(player);
                    return;
                }
            } else if (technique.contains("Star Rage") || technique.contains("StarRage")) {
                // ── Star Rage ──
                switch (msg.abilityIndex) {
                    // Slots 1 and 2 share STAR_RAGE_ENABLED. Slot 1 calls toggleSelection and slot
                    // 2 calls activateSelected, so slot 2 acts on whatever slot 1 last left
                    // selected.
                    case 1 -> {
                        if (!CFExtraConfig.STAR_RAGE_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cStar Rage ability are disabled!"), true);
                            return;
                        }
                        StarRageHandler.toggleSelection(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.STAR_RAGE_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cStar Rage ability are disabled!"), true);
                            return;
                        }
                        StarRageHandler.activateSelected(player);
                    }
                    case 3 -> {
                        if (!CFExtraConfig.ABILITY_MASS_ANCHOR_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cMass Anchor is disabled!"), true);
                            return;
                        }
                        MassAnchorHandler.execute(player);
                    }
                    case 4 -> {
                        if (!CFExtraConfig.ABILITY_BLACK_HOLE_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cBlack Hole is disabled!"), true);
                            return;
                        }
                        BlackHoleHandler.execute(player);
                    }
                    case 5 -> {
                        if (!CFExtraConfig.ABILITY_MASS_CHARGE_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cMass Charge is disabled!"), true);
                            return;
                        }
                        MassChargeHandler.handleMassCharge(player);
                    }
                }
            } else if (technique.contains("Disaster Flames")) {
                // ── Disaster Flames ──
                switch (msg.abilityIndex) {
                    // Each Disaster Flames slot has its own toggle, and slot 3 reuses
                    // MeteoriteHandler rather than a Disaster Flames method.
                    case 1 -> {
                        if (!CFExtraConfig.FLAME_WHIRL_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        DisasterFlamesHandler.executeFlameWhirl(player);
                    }
                    case 2 -> {
                        if (!CFExtraConfig.FIRE_GRAB_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cFire Grab is disabled!"), false);
                            return;
                        }
                        DisasterFlamesHandler.executeFireGrab(player);
                    }
                    case 3 -> {
                        if (!CFExtraConfig.METEORITE_ENABLED.get()) {
                            player.m_5661_(Component.m_237113_("§cThis ability is disabled!"), true);
                            return;
                        }
                        MeteoriteHandler.execute(player);
                    }
                }
            }

            // 通知 ExplosiveCE 技能已使用
            ExplosiveCEHandler.onAbilityUsed(player);
        });

        // The packet is marked handled right after queuing, so the network layer treats it as
        // consumed even when the queued work later drops it at a gate.
        ctx.get().setPacketHandled(true);
    }
}
