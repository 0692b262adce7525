// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.LivingEntity: only the members cfextra calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.WitherSkeleton;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingFallEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    private float absorption;
    protected boolean f_20890_;
    public int f_20919_;
    public int f_20916_;
    protected float f_20898_;
    public float f_20883_;
    public float f_20885_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private static final AttributeModifier SPRINT_BOOST = new AttributeModifier(UUID.fromString("de36c9b4-e044-4c7d-9862-ea779a311b05"),
            "Sprinting speed boost", 0.3, AttributeModifier.Operation.MULTIPLY_TOTAL);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_)
                .m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    /**
     * Registers no synched data here, while the game defines synched health, effect colour, arrow
     * count and more.
     */
    @Override
    protected void m_8097_() {
    }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    // tick: Forge's living tick event, effects count down, then the plain movement
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (!m_9236_().f_46443_) m_21217_();
        if (f_20916_ > 0) f_20916_--;
        if (m_21224_()) f_20919_++;
        else m_8107_();
    }

    // aiStep: gravity when airborne (Levitation lifts, Slow Falling slows and forgets the fall),
    // move by the delta movement, then drag; landing counts the fall
    public void m_8107_() {
        Vec3 v = m_20184_();
        boolean ground = m_20096_();
        boolean flying = this instanceof Player p && p.m_150110_().f_35935_;
        MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
        double gravity = 0.08;
        if (v.f_82480_ <= 0 && m_21023_(MobEffects.f_19591_)) {
            gravity = 0.01;
            f_19789_ = 0;
        }
        if (levitation != null) v = v.m_82520_(0, (0.05 * (levitation.m_19564_() + 1) - v.f_82480_) * 0.2, 0);
        else if (!m_20068_() && !ground && !flying) v = v.m_82520_(0, -gravity, 0);
        if (v.m_82556_() < 1.0E-7) {
            m_20256_(Vec3.f_82478_);
            return;
        }
        m_20256_(v);
        double yBefore = m_20186_();
        m_6478_(MoverType.SELF, v);
        if (m_20186_() < yBefore && !m_21023_(MobEffects.f_19591_)) f_19789_ += (float) (yBefore - m_20186_());
        ground = m_20096_();
        if (ground && f_19789_ > 0) {
            float dist = f_19789_;
            f_19789_ = 0;
            m_142535_(dist, 1.0F, m_269291_().m_268989_());
        }
        // Ground drag is fixed at 0.546 here, the game's value for an ordinary block (0.6 × 0.91),
        // while the game reads the friction of the block underneath.
        double drag = ground ? 0.546 : 0.91;
        Vec3 now = m_20184_();
        m_20334_(now.f_82479_ * drag, ground ? 0 : now.f_82480_ * 0.98, now.f_82481_ * drag);
    }

    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        LivingFallEvent event = new LivingFallEvent(this, distance, multiplier);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        // Jump Boost does not shorten the counted fall here as it does in the game; e.g. distance
        // 5.5 and multiplier 1 deal ceil(2.5) = 3.
        int damage = (int) Math.ceil((event.getDistance() - 3.0F) * event.getDamageMultiplier());
        if (damage <= 0) return false;
        m_6469_(source, damage);
        return true;
    }

    // health
    public float m_21223_() {
        return health;
    }

    public void m_21153_(float health) {
        this.health = Math.max(0, Math.min(health, m_21233_()));
    }

    public float m_21233_() {
        return (float) m_21133_(Attributes.f_22276_);
    }

    public void m_5634_(float amount) {
        // Posts no Forge heal event here, unlike the game, which lets listeners change or cancel
        // the amount first.
        if (health > 0) m_21153_(health + amount);
    }

    public void m_7911_(float amount) {
        absorption = Math.max(0, amount);
    }

    public boolean m_21224_() {
        return health <= 0;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0;
    }

    @Override
    public boolean m_6087_() {
        return !m_213877_();
    }

    // armor value: the attribute, plus the defence of each ArmorItem worn in its own slot
    public int m_21230_() {
        AttributeInstance armor = m_21051_(Attributes.f_22284_);
        if (armor == null) return 0;
        double worn = 0;
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (m_6844_(slot).m_41720_() instanceof ArmorItem item && item.m_40402_() == slot) worn += item.m_40404_();
        // Worn pieces add their defence directly here, as equipping in this stub attaches no
        // attribute modifiers; the game floors the attribute value alone.
        return (int) Math.floor(Attributes.f_22284_.m_6740_(armor.m_22135_() + worn));
    }

    public int m_213860_() {
        return 0;
    }

    public RandomSource m_217043_() {
        return f_19796_;
    }

    // setSprinting: sprinting adds the game's sprint boost to movement speed (+30%, multiplied in last)
    @Override
    public void m_6858_(boolean sprinting) {
        super.m_6858_(sprinting);
        AttributeInstance speed = m_21051_(Attributes.f_22279_);
        if (speed == null) return;
        speed.m_22120_(SPRINT_BOOST.m_22209_());
        if (sprinting) speed.m_22118_(SPRINT_BOOST);
    }

    // attributes
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.m_22146_(attribute);
    }

    public double m_21133_(Attribute attribute) {
        return attributes.m_22181_(attribute);
    }

    // effects
    public Collection<MobEffectInstance> m_21220_() {
        return activeEffects.values();
    }

    public Map<MobEffect, MobEffectInstance> m_21221_() {
        return activeEffects;
    }

    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public boolean m_7292_(MobEffectInstance inst) {
        return m_147207_(inst, null);
    }

    public boolean m_147207_(MobEffectInstance inst, Entity source) {
        if (!m_7301_(inst)) return false;
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Added(this, old, inst, source));
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            m_142540_(inst, source);
            return true;
        }
        int oldAmplifier = old.m_19564_();
        if (old.m_19558_(inst)) {
            m_141973_(old, oldAmplifier, source);
            return true;
        }
        return false;
    }

    // canBeAffected: Forge's event decides; else the undead refuse Poison and Regeneration
    public boolean m_7301_(MobEffectInstance inst) {
        MobEffectEvent.Applicable event = new MobEffectEvent.Applicable(this, inst);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() != Event.Result.DEFAULT) return event.getResult() == Event.Result.ALLOW;
        return !undeadStandIn() || inst.m_19544_() != MobEffects.f_19614_ && inst.m_19544_() != MobEffects.f_19605_;
    }

    // stand-in internal: the undead mobs the stand-in has (the game reads their mob type)
    public boolean undeadStandIn() {
        // Only these classes and their subclasses count as undead here; the game reads each mob's
        // type, which also marks mobs such as the phantom.
        return this instanceof Zombie || this instanceof Skeleton || this instanceof WitherSkeleton || this instanceof WitherBoss;
    }

    public boolean m_21195_(MobEffect effect) {
        if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, effect))) return false;
        MobEffectInstance inst = m_6234_(effect);
        if (inst == null) return false;
        m_7285_(inst);
        return true;
    }

    public MobEffectInstance m_6234_(MobEffect effect) {
        return activeEffects.remove(effect);
    }

    public boolean m_21219_() {
        boolean any = false;
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Remove(this, inst))) continue;
            activeEffects.remove(inst.m_19544_());
            m_7285_(inst);
            any = true;
        }
        return any;
    }

    // tickEffects: each effect acts when due and counts down (a hidden one coming back updates it); run-out ones expire
    protected void m_21217_() {
        for (MobEffect effect : new ArrayList<>(activeEffects.keySet())) {
            MobEffectInstance inst = activeEffects.get(effect);
            int amplifier = inst == null ? 0 : inst.m_19564_();
            if (inst == null || inst.m_19552_(this, () -> m_141973_(inst, amplifier, null))) continue;
            MinecraftForge.EVENT_BUS.post(new MobEffectEvent.Expired(this, inst));
            if (activeEffects.get(effect) == inst) {
                activeEffects.remove(effect);
                m_7285_(inst);
            }
        }
    }

    protected void m_142540_(MobEffectInstance inst, Entity source) {
        if (m_9236_().f_46443_) return;
        inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
        if (inst.m_19544_() == MobEffects.f_19617_) m_7911_(absorption + 4 * (inst.m_19564_() + 1));
    }

    protected void m_141973_(MobEffectInstance inst, int oldAmplifier, Entity source) {
        if (m_9236_().f_46443_) return;
        inst.m_19544_().m_6386_(this, attributes, oldAmplifier);
        inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
    }

    protected void m_7285_(MobEffectInstance inst) {
        if (m_9236_().f_46443_) return;
        inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
        if (inst.m_19544_() == MobEffects.f_19617_) m_7911_(absorption - 4 * (inst.m_19564_() + 1));
        if (health > m_21233_()) m_21153_(m_21233_());
    }

    // equipment
    public ItemStack m_6844_(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.f_41583_);
    }

    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public Iterable<ItemStack> m_6168_() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values())
            if (slot.m_20743_() == EquipmentSlot.Type.ARMOR) armor.add(m_6844_(slot));
        return armor;
    }

    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    public InteractionHand m_7655_() {
        return usedHand;
    }

    public void m_6674_(InteractionHand hand) {
        usedHand = hand;
    }

    /**
     * Does nothing here; the game starts the arm swing and, on a server, sends it to watching
     * clients.
     */
    public void m_21190_(InteractionHand hand) {
    }

    public void m_21166_(EquipmentSlot slot) {
    }

    // rotations of head and body
    @Override
    public float m_6080_() {
        return f_20885_;
    }

    @Override
    public void m_5616_(float yHeadRot) {
        f_20885_ = yHeadRot;
    }

    @Override
    public void m_5618_(float yBodyRot) {
        f_20883_ = yBodyRot;
    }

    // combat
    public void m_6703_(LivingEntity mob) {
    }

    public boolean m_6673_(DamageSource source) {
        return m_213877_() || m_20147_() && !source.hasTagStandIn("bypasses_invulnerability");
    }

    // hurt: Forge's attack, hurt and damage events; Resistance takes 20% a level; a fresh hurt by an entity
    // (not a blast) knocks back 0.4 away from it: the motion so far halves, and one on the ground is lifted; death at 0
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_6673_(source) || m_9236_().f_46443_ || m_21224_()) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (source.hasTagStandIn("is_fire") && m_21023_(MobEffects.f_19607_)) return false;
        boolean fresh = f_19802_ <= 10;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            float extra = amount - f_20898_;
            f_20898_ = amount;
            amount = extra;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            f_20916_ = 10;
        }
        if (source.m_7639_() instanceof LivingEntity attacker) m_6703_(attacker);
        m_6475_(source, amount);
        Entity by = source.m_7639_();
        double strength = 0.4F * (1.0 - m_21133_(Attributes.f_22278_));
        // No Forge knockback event is posted here, unlike the game's knockback, so listeners
        // cannot change or cancel the push.
        if (fresh && by != null && !source.hasTagStandIn("is_explosion") && strength > 0) {
            Vec3 push = new Vec3(m_20185_() - by.m_20185_(), 0, m_20189_() - by.m_20189_()).m_82541_().m_82490_(strength);
            Vec3 v = m_20184_();
            m_20334_(v.f_82479_ / 2 + push.f_82479_, m_20096_() ? Math.min(0.4, v.f_82480_ / 2 + strength) : v.f_82480_,
                    v.f_82481_ / 2 + push.f_82481_);
        }
        // No totem of undying can save the entity here, unlike the game.
        if (m_21224_()) m_6667_(source);
        return true;
    }

    // actuallyHurt
    protected void m_6475_(DamageSource source, float amount) {
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        amount = hurt.getAmount();
        if (amount <= 0) return;
        MobEffectInstance resistance = m_21124_(MobEffects.f_19606_);
        if (resistance != null) amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0);
        float absorbed = Math.min(absorption, amount);
        m_7911_(absorption - absorbed);
        amount -= absorbed;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        amount = damage.getAmount();
        if (amount > 0) m_21153_(health - amount);
    }

    // die: Forge's death event (a cancel keeps the entity alive), then non-players are removed
    public void m_6667_(DamageSource source) {
        if (m_213877_() || f_20890_) return;
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        f_20890_ = true;
        // Non-players are removed at once here, where the game drops loot and removes them only
        // after the 20-tick death animation.
        if (!(this instanceof Player)) m_142687_(RemovalReason.KILLED);
    }

    @Override
    protected void m_6088_() {
        m_6469_(m_269291_().m_269341_(), 4.0F);
    }

    @Override
    public void m_6074_() {
        m_6469_(m_269291_().m_287172_(), Float.MAX_VALUE);
    }

    // save data
    @Override
    public void m_7380_(CompoundTag tag) {
        // Only health and effects are saved here; the game also writes absorption, attributes,
        // hurt and death times, and writes ActiveEffects only when one exists.
        tag.m_128350_("Health", health);
        ListTag effects = new ListTag();
        for (MobEffectInstance inst : activeEffects.values()) effects.add(inst.m_19555_(new CompoundTag()));
        tag.m_128365_("ActiveEffects", effects);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
        ListTag effects = tag.m_128437_("ActiveEffects", Tag.TAG_COMPOUND);
        for (int i = 0; i < effects.size(); i++) {
            MobEffectInstance inst = MobEffectInstance.m_19560_(effects.m_128728_(i));
            if (inst != null) activeEffects.put(inst.m_19544_(), inst);
        }
    }
}
