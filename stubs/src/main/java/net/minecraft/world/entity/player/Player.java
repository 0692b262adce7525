// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Player: only the members cfextra calls.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import standin.StandInServer;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    protected FoodData foodData = new FoodData();
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public AbstractContainerMenu f_36096_;
    public int f_36078_;
    public int f_36079_;
    public float f_36080_;

    public Player(Level level, BlockPos pos, float yRot, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, 0);
    }

    protected Player(Level level, String name, UUID id) {
        this(level, BlockPos.f_121853_, 0, new GameProfile(id, name));
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) foodData.m_38710_();
        cooldowns.m_41518_();
    }

    // aiStep, then touching: item entities within a block of the player's box (half a block up or down)
    @Override
    public void m_8107_() {
        super.m_8107_();
        // Unlike Minecraft, only item entities are touched, and dead or spectating players still
        // pick up.
        if (!m_9236_().f_46443_) m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82377_(1, 0.5, 1)).forEach(i -> i.playerTouchStandIn(this));
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    public Inventory m_150109_() {
        return inventory;
    }

    public Abilities m_150110_() {
        return abilities;
    }

    public void m_6885_() {
    }

    public FoodData m_36324_() {
        return foodData;
    }

    public ItemCooldowns m_36335_() {
        return cooldowns;
    }

    /**
     * Fixed false here; Minecraft leaves it abstract, answered by game mode.
     */
    public boolean m_7500_() {
        return false;
    }

    // messages: printed for the tests, chat and action bar marked apart
    @Override
    public void m_213846_(Component message) {
        StandInServer.print("[chat " + gameProfile.getName() + "] " + ChatFormatting.m_126649_(message.getString()));
    }

    public void m_5661_(Component message, boolean actionBar) {
        StandInServer.print("[" + (actionBar ? "actionbar " : "chat ") + gameProfile.getName() + "] "
                + ChatFormatting.m_126649_(message.getString()));
    }

    @Override
    public float m_20192_() {
        // Minecraft also uses 0.4 when swimming, gliding or spin-attacking and 0.2 when sleeping.
        return m_6047_() ? 1.27F : 1.62F;
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    // a sound the player makes: everyone but this player hears it (its own client predicts it)
    @Override
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        m_9236_().m_6263_(this, m_20185_(), m_20186_(), m_20189_(), sound, m_5720_(), volume, pitch);
    }

    // equipment lives in the inventory: hotbar slot, offhand, armour
    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot.m_20743_()) {
            case HAND -> slot == EquipmentSlot.MAINHAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
            case ARMOR -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    public boolean m_36356_(ItemStack stack) {
        return inventory.m_36054_(stack);
    }

    // drop: thrown from below the eyes along the look at 0.3 a tick, slightly up; picked up no sooner than 40 ticks on
    public ItemEntity m_36176_(ItemStack stack, boolean traceItem) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_20256_(m_20154_().m_82490_(0.3).m_82520_(0, 0.1, 0));
        item.m_32010_(40);
        m_9236_().m_7967_(item);
        return item;
    }

    public OptionalInt m_5893_(MenuProvider provider) {
        return OptionalInt.empty();
    }

    public void m_6915_() {
        // Null here; Minecraft falls back to the player's inventory menu.
        f_36096_ = null;
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Minecraft also grants drowning, fall, fire and freeze immunity when the matching game
        // rule is off.
        return super.m_6673_(source) || abilities.f_35934_ && !source.hasTagStandIn("bypasses_invulnerability");
    }

    // attack: the attack damage attribute plus the held sword's damage, as a player hit; a sword that hits a living one wears by 1
    public void m_5706_(Entity target) {
        // No cooldown scaling, critical hits, sweeps, enchantment bonus or knockback, all of which
        // Minecraft applies.
        float damage = (float) m_21133_(Attributes.f_22281_);
        if (m_21205_().m_41720_() instanceof SwordItem sword) damage += sword.m_43299_();
        if (target.m_6469_(m_269291_().m_269075_(this), damage) && target instanceof LivingEntity && m_21205_().m_41720_() instanceof SwordItem)
            m_21205_().m_41622_(1, this, p -> p.m_21190_(InteractionHand.MAIN_HAND));
    }

    // interactOn: the entity's own right-click answer
    public InteractionResult m_36157_(Entity target, InteractionHand hand) {
        return target.m_6096_(this, hand);
    }

    // experience
    public int m_36323_() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    public void m_6756_(int points) {
        // Minecraft also clamps the total at zero, takes levels back on negative points and raises
        // the score.
        f_36079_ += points;
        f_36080_ += (float) points / m_36323_();
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            f_36078_++;
            f_36080_ /= m_36323_();
        }
    }

    public void m_6749_(int levels) {
        // Minecraft also zeroes progress and total below zero and plays the level-up sound every
        // fifth level.
        f_36078_ = Math.max(0, f_36078_ + levels);
    }
}
