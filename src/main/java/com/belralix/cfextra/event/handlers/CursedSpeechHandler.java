/*
 * Runs five cursed speech commands, numbered 0 to 4, on the server side. execute only checks the
 * technique and the cooldown, then sends a packet that opens the command screen. executeCommand
 * runs the full path: technique, mastery and Cursed Energy checks, then the shared cooldown, then
 * the charge. It then stamps the cooldown in memory and in the player's persistent data, syncs the
 * client, and hits living entities in a 5-block, 90-degree cone in front of the eyes.
 * executeRecordedCommand and applyAreaCommand apply the same effects to boxes without a cone, and
 * the private helpers hold each command's effects, particles, sound and action message.
 */
package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.config.CFExtraConfig;
import com.belralix.cfextra.init.ModItems;
import com.belralix.cfextra.init.ModSounds;
import com.belralix.cfextra.network.ClientCooldownPacket;
import com.belralix.cfextra.network.OpenCursedSpeechScreenPacket;

import cursedfate.network.CursedfateModVariables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Every member is static. Cooldown state is split between the lastUse map and each player's
 * persistent key cfextra_cd_cursed_speech, and execute and executeCommand both read the two the
 * same way.
 */
public class CursedSpeechHandler {

    /**
     * Last successful command tick per player UUID, held in memory only. The cooldown end time is
     * also written to persistent data in executeCommand; both cooldown checks hold only while that
     * key is present.
     */
    private static final Map<UUID, Long> lastUse = new HashMap<>();

    /**
     * 执行咒术言灵技能：检查后向客户端发送打开言灵界面的数据包
     */
    public static void execute(ServerPlayer player) {
        // Without the player variables nothing can be checked, so the call ends quietly with no
        // message.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
            .orElse(null);
        if (vars == null) return;

        // 检查是否有咒术言灵技能
        if (!vars.Technique.contains("Cursed Partners") && !vars.Technique.contains("Copy") && 
            !vars.Technique.toLowerCase().contains("speech")) {
            // Reached when Technique holds neither "Cursed Partners" nor "Copy" (both
            // case-sensitive) and has no "speech" in any case; "Cursed Speech" passes through the
            // lowercase test.
            player.m_5661_(Component.m_237113_("§cRequires Cursed Partners or Cursed Speech technique!"), true);
            return;
        }

        // 检查言灵冷却
        int cooldownSec = CFExtraConfig.CS_SPEECH_COOLDOWN.get();
        // now is a tick count, which is why every cooldown second below is multiplied by 20.
        long now = player.m_9236_().m_46467_();
        // After a restart the map is empty, so the saved end tick is turned back into a use tick:
        // end 1200 with a 10 s cooldown gives 1000.
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_cursed_speech") - cooldownSec * 20L);
        // A cooldown of 0 or less, or no earlier use, turns this gate off. This check only guards
        // opening the screen; executeCommand checks the cooldown again on its own.
        if (cooldownSec > 0 && player.getPersistentData().m_128441_("cfextra_cd_cursed_speech") && now - last < cooldownSec * 20L) {
            // Integer division drops the partial second of elapsed time, so the figure can read
            // high: 10 s cooldown and 119 ticks elapsed give 10 - 5 = 5, while only about 4.05 s
            // remain.
            long secondsLeft = cooldownSec - (now - last) / 20;
            player.m_5661_(Component.m_237113_("§cCursed Speech on cooldown! " + secondsLeft + "s remaining"), true);
            return;
        }

        // 发送打开屏幕的数据包
        CFExtraMod.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new OpenCursedSpeechScreenPacket());
    }

    /**
     * 执行指定的命令
     */
    public static void executeCommand(ServerPlayer player, int command) {
        // All checks below run before anything is charged or stored, so a refused command leaves
        // Cursed Energy, cooldown and the held recorder untouched.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
            .orElse(null);
        if (vars == null) return;

        // 检查是否有咒术言灵技能
        if (!vars.Technique.contains("Cursed Partners") && !vars.Technique.contains("Copy") && 
            !vars.Technique.toLowerCase().contains("speech")) {
            player.m_5661_(Component.m_237113_("§cRequires Cursed Partners or Cursed Speech technique!"), true);
            return;
        }

        // 根据命令检查相应的钉头数和咒力要求
        int reqInnate, reqCE, ceCost;
        // Each case loads the minimum Innate Mastery, the minimum CE Mastery and the Cursed Energy
        // cost. Command 4 reads the OCHIRO settings and the others read the CS_SPEECH ones.
        switch (command) {
            case 0: // 请勿移动
                reqInnate = CFExtraConfig.CS_SPEECH_DONT_MOVE_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.CS_SPEECH_DONT_MOVE_REQUIRED_CE.get();
                ceCost = CFExtraConfig.CS_SPEECH_DONT_MOVE_CE_COST.get();
                break;
            case 1: // 肉体爆散
                reqInnate = CFExtraConfig.CS_SPEECH_EXPLODE_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.CS_SPEECH_EXPLODE_REQUIRED_CE.get();
                ceCost = CFExtraConfig.CS_SPEECH_EXPLODE_CE_COST.get();
                break;
            case 2: // 灵魂饱和睡眠
                reqInnate = CFExtraConfig.CS_SPEECH_SLEEP_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.CS_SPEECH_SLEEP_REQUIRED_CE.get();
                ceCost = CFExtraConfig.CS_SPEECH_SLEEP_CE_COST.get();
                break;
            case 3: // 定义之死
                reqInnate = CFExtraConfig.CS_SPEECH_DIE_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.CS_SPEECH_DIE_REQUIRED_CE.get();
                ceCost = CFExtraConfig.CS_SPEECH_DIE_CE_COST.get();
                break;
            case 4: // 落势
                reqInnate = CFExtraConfig.OCHIRO_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.OCHIRO_REQUIRED_CE.get();
                ceCost = CFExtraConfig.OCHIRO_CE_COST.get();
                break;
            // An unknown command number returns with no message and no charge.
            default:
                return;
        }

        // Both masteries must reach their minimums; falling short on either one refuses the
        // command.
        if (vars.InnateMastery < reqInnate || vars.CEMastery < reqCE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low! Requires Innate Mastery " + reqInnate + " and CE Mastery " + reqCE), true);
            return;
        }

        // Having exactly the cost is enough, and the balance may then drop to zero.
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return;
        }

        long now = player.m_9236_().m_46467_();
        
        // 检查言灵冷却
        int cooldownSec = CFExtraConfig.CS_SPEECH_COOLDOWN.get();
        long last = lastUse.getOrDefault(player.m_20148_(), player.getPersistentData().m_128454_("cfextra_cd_cursed_speech") - cooldownSec * 20L);
        // A player with no entry counts from the saved end tick less the cooldown. Nothing is
        // charged or stamped when the cooldown blocks.
        if (player.getPersistentData().m_128441_("cfextra_cd_cursed_speech") && now - last < cooldownSec * 20L) {
            // With a cooldown of 0 the test now - last < 0 fails for any use at or before now, so
            // the gate stays open.
            player.m_5661_(Component.m_237113_("§cCursed Speech on cooldown!"), true);
            return;
        }

        // 扣除咒力
        vars.CursedEnegry -= ceCost;
        // The deduction is synced at once so the client shows the same Cursed Energy as the
        // server.
        vars.syncPlayerVariables(player);

        // The map and the persistent end tick are written together so both checks agree: now 1000
        // with a 10 s cooldown stores 1000 here and 1200 below.
        lastUse.put(player.m_20148_(), now);

        // 设置言灵冷却结束时间
        long endTime = now + (cooldownSec * 20L);
        // Stored as an absolute tick, so it outlives the in-memory map and can be turned back into
        // the use tick.
        player.getPersistentData().m_128356_("cfextra_cd_cursed_speech", endTime);

        // 发送冷却同步数据包到客户端
        CFExtraMod.CHANNEL.send(
            PacketDistributor.PLAYER.with(() -> player),
            new ClientCooldownPacket("cursed_speech", 
                player.m_9236_().m_46467_(), 
                cooldownSec));

        // 保存上次使用的指令
        player.getPersistentData().m_128405_("cfextra_last_cs_command", command);

        // 如果玩家手持录音机，记录指令并显示
        ItemStack stack = player.m_21205_();
        // Only a Voice Recorder held in the hand is tagged. Its RecordedCommand int overwrites any
        // command stored before.
        if (stack.m_41720_() == ModItems.VOICE_RECORDER.get()) {
             stack.m_41784_().m_128405_("RecordedCommand", command);
             player.m_5661_(Component.m_237113_("§aCommand recorded in Voice Recorder."), true);
        }

        // 获取玩家的视角和范围（使用更精准的锥形检测）
        Vec3 eyePos = player.m_146892_();
        // The cone starts at the eyes and points along the look direction, so pitch counts as well
        // as yaw.
        Vec3 lookVec = player.m_20154_();
        double range = 5.0;
        double halfAngle = 45.0; // 半角45度，形成90度锥体
        // cos 45° is about 0.707. An offset whose dot product with the look vector is at or above
        // this lies within 45° of the line of sight, which makes a 90-degree cone.
        double cosHalfAngle = Math.cos(Math.toRadians(halfAngle));
        
        // 使用较大的初始检测范围，然后精确筛选
        AABB searchBox = player.m_20191_()
            .m_82400_(range);
        
        // The box is only a coarse pre-filter. It reaches 5 blocks on every side of the player.
        // The exact range and cone tests follow.
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, searchBox, e -> 
            e != player && e.m_6084_()
        ).stream().filter(entity -> {
            // 使用实体包围盒中心点进行更精准的检测
            Vec3 toEntity = entity.m_20191_().m_82399_().m_82546_(eyePos);
            // Distance runs from the eyes to the centre of the target's box, not to its nearest
            // edge.
            double distance = toEntity.m_82553_();
            
            // 距离检测
            if (distance > range) return false;
            
            // 角度检测 - 使用点积判断方向
            toEntity = toEntity.m_82541_();
            // Example: a centre 3 blocks ahead and 2 aside gives about 3 / 3.61 = 0.83, so it is
            // kept. A centre 3 ahead and 4 aside is exactly 5 away and passes the range test, but
            // it gives 0.6 and is dropped.
            double dot = lookVec.m_82526_(toEntity); // dot是-1到1之间，1表示完全重合
            
            // dot >= cosHalfAngle 表示在锥形范围内
            return dot >= cosHalfAngle;
        }).toList();

        // The first switch already limited the command to 0-4, so one branch always runs. With an
        // empty list the helpers still play their sound and message, except executeOchiro, which
        // returns first.
        switch (command) {
            case 0: executeDontMove(player, targets); break;
            case 1: executeExplode(player, targets); break;
            case 2: executeSleep(player, targets); break;
            case 3: executeDie(player, targets); break;
            case 4: executeOchiro(player, targets); break;
        }
    }

    /**
     * 执行录音指令（用于Voice Recorder和Megaphone）- 对半径内的所有实体生效
     */
    public static boolean executeRecordedCommand(ServerPlayer player, int command, double radius, SoundEvent sound, String deviceName) {
        // Returns true only when the command ran. It returns false for missing variables, an
        // unknown command, low mastery or too little Cursed Energy.
        CursedfateModVariables.PlayerVariables vars = player.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return false;
        
        // 根据命令检查相应的钉头数和咒力要求
        int reqInnate, reqCE, ceCost;
        // Same requirement table as executeCommand. This path has no technique or cooldown check
        // and writes nothing to lastUse or the saved cooldown.
        switch (command) {
            case 0: // 请勿移动
                reqInnate = CFExtraConfig.CS_SPEECH_DONT_MOVE_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.CS_SPEECH_DONT_MOVE_REQUIRED_CE.get();
                ceCost = CFExtraConfig.CS_SPEECH_DONT_MOVE_CE_COST.get();
                break;
            case 1: // 肉体爆散
                reqInnate = CFExtraConfig.CS_SPEECH_EXPLODE_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.CS_SPEECH_EXPLODE_REQUIRED_CE.get();
                ceCost = CFExtraConfig.CS_SPEECH_EXPLODE_CE_COST.get();
                break;
            case 2: // 灵魂饱和睡眠
                reqInnate = CFExtraConfig.CS_SPEECH_SLEEP_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.CS_SPEECH_SLEEP_REQUIRED_CE.get();
                ceCost = CFExtraConfig.CS_SPEECH_SLEEP_CE_COST.get();
                break;
            case 3: // 定义之死
                reqInnate = CFExtraConfig.CS_SPEECH_DIE_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.CS_SPEECH_DIE_REQUIRED_CE.get();
                ceCost = CFExtraConfig.CS_SPEECH_DIE_CE_COST.get();
                break;
            case 4: // 落势
                reqInnate = CFExtraConfig.OCHIRO_REQUIRED_INNATE.get();
                reqCE = CFExtraConfig.OCHIRO_REQUIRED_CE.get();
                ceCost = CFExtraConfig.OCHIRO_CE_COST.get();
                break;
            default:
                return false;
        }
        
        if (vars.InnateMastery < reqInnate || vars.CEMastery < reqCE) {
            player.m_5661_(Component.m_237113_("§cYour mastery is too low!"), true);
            return false;
        }
        
        if (vars.CursedEnegry < ceCost) {
            player.m_5661_(Component.m_237113_("§cNot enough Cursed Energy!"), true);
            return false;
        }
        
        // 扣除咒力
        vars.CursedEnegry -= ceCost;
        // The cost is taken before targets are gathered, so it is paid even when nobody is in
        // range.
        vars.syncPlayerVariables(player);
        
        // 获取范围内的所有实体
        AABB area = player.m_20191_().m_82400_(radius);
        // Has no facing test, so entities behind the player count too. A radius of 5 reaches 5
        // blocks past each face of the player's own box.
        List<LivingEntity> targets = player.m_9236_().m_6443_(LivingEntity.class, area, e -> e != player && e.m_6084_());
        
        // 执行效果
        switch (command) {
            // Each helper plays its own sound and message, so the device sound below plays on top
            // of it.
            case 0: executeDontMove(player, targets); break;
            case 1: executeExplode(player, targets); break;
            case 2: executeSleep(player, targets); break;
            case 3: executeDie(player, targets); break;
            case 4: executeOchiro(player, targets); break;
        }
        
        // 播放声音
        player.m_9236_().m_5594_(null, player.m_20183_(), sound, SoundSource.PLAYERS, 1.0F, 1.0F);

        
        // The command is known to be 0-4 at this point, so the empty starting label is always
        // replaced.
        String s = "";
        switch (command) {
            case 0: s = "Don't Move"; break;
            case 1: s = "Explode"; break;
            case 2: s = "Sleep"; break;
            case 3: s = "Die"; break;
            case 4: s = "Ochiro"; break;
        }
        // Sent after the helper's own message, so this device line comes second.
        player.m_5661_(Component.m_237113_("§6" + deviceName + ": " + s), true);
        
        return true;
    }
    
    public static void executeVoiceCommand(ServerPlayer player, int command) {
        // The recorder uses a fixed 5-block radius, and the success flag from
        // executeRecordedCommand is discarded.
        executeRecordedCommand(player, command, 5.0, ModSounds.CURSED_SPEECH_3.get(), "Voice Recorder");
    }

    public static void executeMegaphoneCommand(ServerPlayer player, int command) {
        // Identical to the recorder path except that the radius comes from config.
        executeRecordedCommand(player, command, CFExtraConfig.MEGAPHONE_RANGE.get(), ModSounds.CURSED_SPEECH_3.get(), "Megaphone");
    }

    /**
     * 对区域内的所有存活实体施加言灵效果
     * 使用以中心点为准的立方体范围，不依赖视线
     */
    public static void applyAreaCommand(ServerLevel level, Vec3 center, int command, double radius) {
        // A cube with half-side radius around center; a radius of 4 spans 8 blocks on each axis.
        AABB area = new AABB(
            center.m_82492_(radius, radius, radius),
            center.m_82520_(radius, radius, radius)
        );
        // Every living entity in the cube counts, since there is no caster to leave out. Nothing
        // is checked or charged here.
        List<LivingEntity> targets = level.m_6443_(LivingEntity.class, area, e -> e.m_6084_());
        
        switch (command) {
            case 0: // Don't Move
                int stunDuration = CFExtraConfig.CS_SPEECH_DONT_MOVE_STUN_DURATION.get();
                for (LivingEntity target : targets) {
                    // Amplifier 5 is level 6 of the effect, and the flags hide particles but keep
                    // the icon. Unlike executeDontMove, no ability_disable effect is applied here.
                    target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_, stunDuration, 5, false, false, true));
                    target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19613_, stunDuration, 1, false, false, true));
                    
                    // 对玩家禁用术式
                    if (target instanceof ServerPlayer targetPlayer) {
                        targetPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                            .ifPresent(vars -> {
                                // AbilityToCast is zeroed and synced only for player targets;
                                // other entities have no such variable.
                                vars.AbilityToCast = 0.0;
                                vars.syncPlayerVariables(targetPlayer);
                            });
                    }
                    
                    // 粒子效果
                    level.m_8767_(ParticleTypes.f_235902_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                        10, 0.3, 0.1, 0.3, 0.02);
                }
                // The sound plays at the block holding center. The (int) cast truncates toward
                // zero, so x -2.7 becomes -2, not -3.
                level.m_5594_(null, new BlockPos((int)center.f_82479_, (int)center.f_82480_, (int)center.f_82481_),
                    ModSounds.DONTMOVE.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
                
            case 1: // Explode
                float damage = CFExtraConfig.CS_SPEECH_EXPLODE_DAMAGE.get().floatValue();
                for (LivingEntity target : targets) {
                    // Damage comes from the level's own damage sources because no attacker exists
                    // here.
                    target.m_6469_(level.m_269111_().m_269425_(), damage);
                    
                    // 击飞效果 - 以区域中心为准计算方向
                    Vec3 dir = target.m_20182_().m_82546_(center);
                    double len = dir.m_82553_();
                    if (len > 0.01) {
                        // The offset is normalized and scaled to 1.5, and only its x and z are
                        // kept beside a fixed 0.4 upward. A target 3 blocks east gets (1.5, 0.4,
                        // 0) added.
                        dir = dir.m_82541_().m_82490_(1.5);
                    } else {
                        // A target standing on the centre has no direction, so it gets only the
                        // 0.4 upward push.
                        dir = new Vec3(0, 0.4, 0);
                    }
                    // Added to the target's current motion, whereas executeExplode replaces it.
                    target.m_20256_(target.m_20184_().m_82520_(dir.f_82479_, 0.4, dir.f_82481_));
                    target.f_19864_ = true;
                    
                    level.m_8767_(ParticleTypes.f_235902_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                        15, 0.3, 0.1, 0.3, 0.05);
                    level.m_8767_(ParticleTypes.f_123812_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                        1, 0, 0, 0, 0);
                }
                level.m_5594_(null, new BlockPos((int)center.f_82479_, (int)center.f_82480_, (int)center.f_82481_),
                    ModSounds.CURSED_SPEECH_2.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
                
            case 2: // Sleep
                // Looked up by registry name once per call. If the registry has no entry, sleep
                // still applies without burnout.
                MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
                for (LivingEntity target : targets) {
                    // 放入刻意睡眠
                    target.m_20124_(Pose.SLEEPING);
                    target.getPersistentData().m_128379_("cfextra_sleeping", true);
                    // The wake tick lies 100 ticks (5 s) ahead, matching the 100-tick effects
                    // below.
                    long wakeUpTime = level.m_46467_() + 100L;
                    target.getPersistentData().m_128356_("cfextra_sleep_wakeup", wakeUpTime);
                    
                    // Amplifier 9 is level 10 of the effect, far above the Don't Move stun's 5.
                    target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_, 100, 9, false, false, true));
                    
                    // 施加倦怠效果
                    if (burnout != null) {
                        target.m_7292_(new MobEffectInstance(
                            burnout, 100, 1, false, true, true));
                    }
                    
                    level.m_8767_(ParticleTypes.f_235902_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                        10, 0.3, 0.1, 0.3, 0.02);
                }
                level.m_5594_(null, new BlockPos((int)center.f_82479_, (int)center.f_82480_, (int)center.f_82481_),
                    ModSounds.CURSED_SPEECH_3.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
                
            case 3: // Die
                float dieDamage = CFExtraConfig.CS_SPEECH_DIE_DAMAGE.get().floatValue();
                for (LivingEntity target : targets) {
                    target.m_6469_(level.m_269111_().m_269425_(), dieDamage);
                    // Adds 0.8 upward to existing motion, so a target falling at -1.0 ends at
                    // -0.2.
                    target.m_20256_(target.m_20184_().m_82520_(0, 0.8, 0));
                    target.f_19864_ = true;
                    
                    level.m_8767_(ParticleTypes.f_235902_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                        20, 0.3, 0.1, 0.3, 0.1);
                    level.m_8767_(ParticleTypes.f_123812_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                        1, 0, 0, 0, 0);
                }
                level.m_5594_(null, new BlockPos((int)center.f_82479_, (int)center.f_82480_, (int)center.f_82481_),
                    ModSounds.CURSED_SPEECH_1.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
                
            case 4: // Ochiro - 落势
                // 对列表中的第一个目标施加落势（只作用于一个目标）
                if (!targets.isEmpty()) {
                    // Only the first entity the query returned is hit; the list is never sorted by
                    // distance.
                    LivingEntity target = targets.get(0);
                    // Motion is replaced by a straight drop of 10 downward. The 4.0 damage is
                    // fixed, not configured.
                    target.m_20334_(0, -10, 0);
                    target.f_19864_ = true;
                    target.m_6469_(level.m_269111_().m_269425_(), 4.0f);
                    int duration = CFExtraConfig.OCHIRO_STUN_DURATION.get();
                    target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19597_, duration, 10, false, true, true));
                    target.m_7292_(new MobEffectInstance(
                        MobEffects.f_19599_, duration, 15, false, true, true));
                    // 禁用移动（无法移动）
                    MobEffect immobilize = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "immobilize"));
                    // Immobilize is optional, and the two effects above hold for the same
                    // configured duration either way.
                    if (immobilize != null) {
                        target.m_7292_(new MobEffectInstance(
                            immobilize, duration, 0, false, true, true));
                    }
                    level.m_8767_(ParticleTypes.f_235902_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.1);
                    level.m_8767_(ParticleTypes.f_123812_,
                        target.m_20185_(), target.m_20186_() + target.m_20206_() / 2, target.m_20189_(),
                        1, 0, 0, 0, 0);
                }
                // The sound plays even when the area held no target.
                level.m_5594_(null, new BlockPos((int)center.f_82479_, (int)center.f_82480_, (int)center.f_82481_),
                    ModSounds.CURSED_SPEECH_3.get(), SoundSource.PLAYERS, 1.0F, 1.0F);
                break;
        }
    }

    /**
     * 请勿移动 - 使目标眩晕并禁用术式
     */
    private static void executeDontMove(ServerPlayer player, List<LivingEntity> targets) {
        // 自己眩晕一下（配置值为tick）
        int selfStunTicks = CFExtraConfig.CS_SPEECH_DONT_MOVE_SELF_STUN_TICKS.get();
        // The caster is stunned for selfStunTicks before any target is handled, even when there
        // are none.
        player.m_7292_(new MobEffectInstance(
            MobEffects.f_19597_, selfStunTicks, 5, false, false, true));
        // Looked up once and reused for the targets. A failed lookup skips it for caster and
        // targets alike.
        MobEffect abilityDisable = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "ability_disable"));
        if (abilityDisable != null) {
            player.m_7292_(new MobEffectInstance(abilityDisable, selfStunTicks, 0, false, false, true));
        }

        // 目标眩晕和禁用术式（配置值为tick）
        int stunDuration = CFExtraConfig.CS_SPEECH_DONT_MOVE_STUN_DURATION.get();
        for (LivingEntity target : targets) {
            target.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_, stunDuration, 5, false, false, true));
            target.m_7292_(new MobEffectInstance(
                MobEffects.f_19613_, stunDuration, 1, false, false, true));
            if (abilityDisable != null) {
                // Targets get ability_disable for a fixed 60 ticks (3 s), whatever stunDuration is
                // set to.
                target.m_7292_(new MobEffectInstance(abilityDisable, 60, 0, false, false, true));
            }
            // 对玩家禁用术式
            if (target instanceof ServerPlayer targetPlayer) {
                targetPlayer.getCapability(CursedfateModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .ifPresent(vars -> {
                        vars.AbilityToCast = 0.0;
                        vars.syncPlayerVariables(targetPlayer);
                    });
            }
            // 在目标头顶上方显示粒子
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // The particles sit 1.5 blocks above the top of the target's box.
                Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() + 1.5, 0);
                serverLevel.m_8767_(ParticleTypes.f_235902_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    10, 0.3, 0.1, 0.3, 0.02);
            }
        }
        
        // 在玩家周围绘制圆环粒子效果
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 playerPos = player.m_20182_().m_82520_(0, 1.0, 0);
            // 30 steps of 12° cover a full 360°, one particle each on a circle of radius 0.8 one
            // block above the feet; i = 15 lands at 180°, so dx is -0.8.
            for (int i = 0; i < 30; i++) {
                double angle = (i * 12) * Math.PI / 180;
                double dx = Math.cos(angle) * 0.8;
                double dz = Math.sin(angle) * 0.8;
                serverLevel.m_8767_(ParticleTypes.f_235902_,
                    playerPos.f_82479_ + dx, playerPos.f_82480_, playerPos.f_82481_ + dz,
                    1, 0, 0, 0, 0.05);
            }
        }
        
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.DONTMOVE.get(), 
            SoundSource.PLAYERS, 1.0F, 1.0F);
        
        player.m_5661_(Component.m_237113_("§6「Don't Move」"), true);
    }

    /**
     * 肉体爆散 - 对目标造成伤害并产生爆炸效果
     */
    private static void executeExplode(ServerPlayer player, List<LivingEntity> targets) {
        float damage = CFExtraConfig.CS_SPEECH_EXPLODE_DAMAGE.get().floatValue();
        Vec3 playerPos = player.m_20182_();
        
        for (LivingEntity target : targets) {
            // Damage comes from the caster's damage sources, with the same configured amount for
            // every target.
            target.m_6469_(player.m_269291_().m_269425_(), damage);
            
            // 击飞效果 - 以玩家为中心向外击飞
            Vec3 dir = target.m_20182_().m_82546_(playerPos);
            double len = dir.m_82553_();
            if (len > 0.01) {
                dir = dir.m_82541_().m_82490_(1.5);
            } else {
                dir = new Vec3(0, 0.4, 0);
            }
            // Sets the motion outright, throwing away what the target had. The scaled x and z keep
            // a horizontal push of up to 1.5.
            target.m_20334_(dir.f_82479_, 0.4, dir.f_82481_);
            target.f_19864_ = true;
            
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
                serverLevel.m_8767_(ParticleTypes.f_235902_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    15, 0.3, 0.1, 0.3, 0.05);
                serverLevel.m_8767_(ParticleTypes.f_123812_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    1, 0, 0, 0, 0);
            }
        }
        
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.CURSED_SPEECH_2.get(), 
            SoundSource.PLAYERS, 1.0F, 1.0F);
        
        player.m_5661_(Component.m_237113_("§6「Explode」"), true);
    }

    /**
     * 灵魂饱和睡眠 - 使目标进入睡眠状态
     */
    private static void executeSleep(ServerPlayer player, List<LivingEntity> targets) {
        // 获取倦怠效果（从cursedfate:burnout注册名）
        MobEffect burnout = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "burnout"));
        
        for (LivingEntity target : targets) {
            // 放入刻意睡眠
            target.m_20124_(Pose.SLEEPING);
            target.getPersistentData().m_128379_("cfextra_sleeping", true);
            // Read from the caster's level per target, so every target in one call gets the same
            // wake tick, 100 ticks ahead.
            long wakeUpTime = player.m_9236_().m_46467_() + 100L;
            target.getPersistentData().m_128356_("cfextra_sleep_wakeup", wakeUpTime);
            
            target.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_, 100, 9, false, false, true));
            
            // 施加倦怠效果
            if (burnout != null) {
                target.m_7292_(new MobEffectInstance(
                    burnout, 100, 1, false, true, true));
            }
            
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
                serverLevel.m_8767_(ParticleTypes.f_235902_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    10, 0.3, 0.1, 0.3, 0.02);
            }
        }
        
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.CURSED_SPEECH_3.get(), 
            SoundSource.PLAYERS, 1.0F, 1.0F);
        
        player.m_5661_(Component.m_237113_("§6「Sleep」"), true);
    }

    /**
     * 定义之死 - 对目标造成重度伤害，可能击杀
     */
    private static void executeDie(ServerPlayer player, List<LivingEntity> targets) {
        float damage = CFExtraConfig.CS_SPEECH_DIE_DAMAGE.get().floatValue();
        
        for (LivingEntity target : targets) {
            target.m_6469_(player.m_269291_().m_269425_(), damage);
            // Adds to existing motion instead of replacing it, so a fast-falling target may still
            // move down.
            target.m_20256_(target.m_20184_().m_82520_(0, 0.8, 0)); // 击飞
            target.f_19864_ = true;
            
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
                serverLevel.m_8767_(ParticleTypes.f_235902_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    20, 0.3, 0.1, 0.3, 0.1);
                serverLevel.m_8767_(ParticleTypes.f_123812_,
                    pos.f_82479_, pos.f_82480_, pos.f_82481_,
                    1, 0, 0, 0, 0);
            }
        }
        
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.CURSED_SPEECH_1.get(), 
            SoundSource.PLAYERS, 1.0F, 1.0F);
        
        player.m_5661_(Component.m_237113_("§6「Die」"), true);
    }

    /**
     * 落势
     */
    private static void executeOchiro(ServerPlayer player, List<LivingEntity> targets) {
        // 对列表中的第一个目标施加落势（只作用于一个目标）
        if (targets.isEmpty()) return;
        
        // In executeCommand this list keeps query order after the cone filter, so the first entry
        // is not necessarily the nearest.
        LivingEntity target = targets.get(0);
        target.m_20334_(0, -10, 0);
        target.f_19864_ = true;
        // Fixed 4.0 damage from the caster's sources, unlike Explode and Die, which read theirs
        // from config.
        target.m_6469_(player.m_269291_().m_269425_(), 4.0f);
        int duration = CFExtraConfig.OCHIRO_STUN_DURATION.get();
        target.m_7292_(new MobEffectInstance(
            MobEffects.f_19597_, duration, 10, false, true, true));
        target.m_7292_(new MobEffectInstance(
            MobEffects.f_19599_, duration, 15, false, true, true));
        
        // 禁用移动（无法移动）
        MobEffect immobilize = ForgeRegistries.MOB_EFFECTS.getValue(new ResourceLocation("cursedfate", "immobilize"));
        if (immobilize != null) {
            target.m_7292_(new MobEffectInstance(
                immobilize, duration, 0, false, true, true));
        }
        
        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            Vec3 pos = target.m_20182_().m_82520_(0, target.m_20206_() / 2, 0);
            serverLevel.m_8767_(ParticleTypes.f_235902_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                20, 0.5, 0.5, 0.5, 0.1);
            serverLevel.m_8767_(ParticleTypes.f_123812_,
                pos.f_82479_, pos.f_82480_, pos.f_82481_,
                1, 0, 0, 0, 0);
        }
        
        // The sound and message are reached only when a target existed, because an empty list
        // returned earlier.
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.CURSED_SPEECH_3.get(), 
            SoundSource.PLAYERS, 1.0F, 1.0F);
        
        player.m_5661_(Component.m_237113_("§6「Ochiro」"), true);
    }

}
