// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerPlayer: only the members cfextra calls.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.Set;

import com.mojang.authlib.GameProfile;
import net.minecraft.core.BlockPos;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.RelativeMovement;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode(this);
    private final PlayerAdvancements advancements;
    private int permissionLevel;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0, profile);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    // restoreFrom: Forge carries over the "PlayerPersisted" part of the persistent data; the
    // operator level (the server's ops list here) stays with the player
    public void m_9015_(ServerPlayer that, boolean keepEverything) {
        // keepEverything is ignored: no inventory, experience, health or food is carried over,
        // unlike Minecraft, which copies them when keepEverything is set, and the inventory and
        // experience under keepInventory.
        permissionLevel = that.permissionLevel;
        if (that.getPersistentData().m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", that.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
    }

    // stand-in internal: what the player's save keeps and its next login reads back (a restart): rotation,
    // effects, health, equipment, inventory, persistent data, the operator level, food and experience
    public void loadStandIn(ServerPlayer saved) {
        m_146922_(saved.m_146908_());
        m_146926_(saved.m_146909_());
        for (MobEffectInstance inst : saved.m_21220_()) {
            m_21221_().put(inst.m_19544_(), new MobEffectInstance(inst));
            m_142540_(m_21124_(inst.m_19544_()), null);
        }
        m_21153_(saved.m_21223_());
        for (EquipmentSlot slot : EquipmentSlot.values()) m_8061_(slot, saved.m_6844_(slot).m_41777_());
        for (int i = 0; i < m_150109_().m_6643_(); i++) m_150109_().m_6836_(i, saved.m_150109_().m_8020_(i).m_41777_());
        for (String key : saved.getPersistentData().m_128431_()) getPersistentData().m_128365_(key, saved.getPersistentData().m_128423_(key).m_6426_());
        permissionLevel = saved.permissionLevel;
        foodData = saved.m_36324_();
        f_36078_ = saved.f_36078_;
        f_36079_ = saved.f_36079_;
        f_36080_ = saved.f_36080_;
    }

    public void setPermissionLevelStandIn(int level) {
        permissionLevel = level;
    }

    @Override
    protected int m_8088_() {
        // Minecraft reads this from the server's operator list each time; here it is only what
        // setPermissionLevelStandIn set or a restore copied, 0 by default.
        return permissionLevel;
    }

    @Override
    public boolean m_6999_() {
        return true;
    }

    @Override
    public boolean m_7028_() {
        return true;
    }

    @Override
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        m_8999_(level, x, y, z, yRot, xRot);
        return true;
    }

    // teleportTo: into the given level (leaving the old one), at the spot and rotation
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntityStandIn(this);
            setLevelStandIn(level);
            level.m_8834_(this);
            LocalPlayer client = clientCopyStandIn();
            if (client != null) { // the client respawns into a level of the new dimension
                Minecraft.m_91087_().f_91073_ = new ClientLevel(level.m_46472_());
                client.setLevelStandIn(Minecraft.m_91087_().f_91073_);
                Minecraft.m_91087_().f_91073_.m_7967_(client);
            }
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    @Override
    public Entity m_5489_(ServerLevel dest) {
        // Keeps the same coordinates and posts no Forge travel or changed-dimension event;
        // Minecraft finds the destination spot and Forge posts both.
        m_8999_(dest, m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        return this;
    }

    // openMenu: the server menu becomes the open container; the client opens its screen for it
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (f_36096_ != null) m_6915_();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return OptionalInt.empty();
        // Forge's container open event is not posted here, unlike Minecraft with Forge.
        f_36096_ = menu;
        if (clientCopyStandIn() != null) MenuScreens.m_96201_(menu.m_6772_(), Minecraft.m_91087_(), containerCounter, provider.m_5446_());
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void m_6915_() {
        if (f_36096_ != null) f_36096_.m_6877_(this);
        f_36096_ = null;
    }

    // each tick the inventory's changed slots reach the client's copy, as the menu's slot packets would
    @Override
    public void m_8119_() {
        super.m_8119_();
        LocalPlayer client = clientCopyStandIn();
        if (client == null) return;
        for (int i = 0; i < m_150109_().m_6643_(); i++) {
            ItemStack s = m_150109_().m_8020_(i), c = client.m_150109_().m_8020_(i);
            if (s.m_41613_() != c.m_41613_() || !ItemStack.m_150942_(s, c)) client.m_150109_().m_6836_(i, s.m_41777_());
        }
    }

    // abilities and effects reach the client's copy of this player, as their packets would
    @Override
    public void m_6885_() {
        LocalPlayer client = clientCopyStandIn();
        if (client == null) return;
        client.m_150110_().f_35934_ = m_150110_().f_35934_;
        client.m_150110_().f_35935_ = m_150110_().f_35935_;
        client.m_150110_().f_35936_ = m_150110_().f_35936_;
        client.m_150110_().f_35937_ = m_150110_().f_35937_;
    }

    @Override
    protected void m_142540_(MobEffectInstance inst, Entity source) {
        super.m_142540_(inst, source);
        syncEffectsStandIn();
    }

    @Override
    protected void m_141973_(MobEffectInstance inst, int oldAmplifier, Entity source) {
        super.m_141973_(inst, oldAmplifier, source);
        syncEffectsStandIn();
    }

    @Override
    protected void m_7285_(MobEffectInstance inst) {
        super.m_7285_(inst);
        syncEffectsStandIn();
    }

    private void syncEffectsStandIn() {
        LocalPlayer client = clientCopyStandIn();
        if (client == null) return;
        client.m_21221_().clear();
        for (MobEffectInstance inst : m_21220_()) client.m_21221_().put(inst.m_19544_(), new MobEffectInstance(inst));
    }

    private LocalPlayer clientCopyStandIn() {
        LocalPlayer client = Minecraft.m_91087_().f_91074_;
        return client != null && client.m_20148_().equals(m_20148_()) ? client : null;
    }
}
