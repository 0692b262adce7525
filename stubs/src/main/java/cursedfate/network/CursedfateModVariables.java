// Stand-in for the base mod cursedfate: cursedfate.network.CursedfateModVariables, the player variables capability, kept across respawn, and its sync to the client.
package cursedfate.network;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class CursedfateModVariables {
    public static final Capability<PlayerVariables> PLAYER_VARIABLES_CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {
    });

    /** Registered on the game bus by CursedfateMod: every player, server or client side, gets its own variables. */
    @SubscribeEvent
    public static void attachPlayerVariables(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof Player)) return;
        PlayerVariables variables = new PlayerVariables();
        LazyOptional<PlayerVariables> vars = LazyOptional.of(() -> variables);
        event.addCapability(new ResourceLocation("cursedfate", "player_variables"), new ICapabilityProvider() {
            @Override
            public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
                return PLAYER_VARIABLES_CAPABILITY.orEmpty(cap, vars);
            }
        });
    }

    /** Respawn: the new player keeps the old one's variables, death or not. */
    @SubscribeEvent
    public static void clonePlayer(PlayerEvent.Clone event) {
        vars(event.getEntity()).readNBT(vars(event.getOriginal()).writeNBT());
    }

    /** Login and respawn: the variables reach the player's client. */
    @SubscribeEvent
    public static void syncOnLogin(PlayerEvent.PlayerLoggedInEvent event) {
        vars(event.getEntity()).syncPlayerVariables(event.getEntity());
    }

    @SubscribeEvent
    public static void syncOnRespawn(PlayerEvent.PlayerRespawnEvent event) {
        vars(event.getEntity()).syncPlayerVariables(event.getEntity());
    }

    private static PlayerVariables vars(Player p) {
        return p.getCapability(PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
    }

    public static class PlayerVariables {
        public String Technique = "None";
        public String CursedEnergyColour = "";
        public ItemStack CursedAccessories = ItemStack.f_41583_;
        public double CursedEnegry, CursedEnegryMax, CEMastery, CEMasteryXp, InnateMastery, InnateMasteryXp, Level,
                CurrentGrade, Output, Focus, FingersEaten, InnateDamageBoost, MeleeMasteryXp, StrengthMastery,
                WeaponMastery, WeaponMasteryXp, RCTMultiplier, RCTNumber, RCTVarient, selectedslotactivated,
                AbilityToCast, AbilityNumHeld;
        public double AbilityNum1, AbilityNum2, AbilityNum3, AbilityNum4, AbilityNum5, AbilityNum6, AbilityNum7,
                AbilityNum8, AbilityNum9, AbilityNum10, AbilityNum11, AbilityNum12, AbilityNum13, AbilityNum14,
                AbilityNum15, AbilityNum16, AbilityNum17, AbilityNum18, AbilityNum19, AbilityNum20, AbilityNum21,
                AbilityNum22;
        public double abilitycooldown1, abilitycooldown2, abilitycooldown3, abilitycooldown4, abilitycooldown5,
                abilitycooldown6, abilitycooldown7, abilitycooldown8, abilitycooldown9, abilitycooldown10,
                abilitycooldown11, abilitycooldown12, abilitycooldown13, abilitycooldown14, abilitycooldown15,
                abilitycooldown16, abilitycooldown17, abilitycooldown18, abilitycooldown19, abilitycooldown20,
                abilitycooldown21, abilitycooldown22;
        public boolean CombatMode, SixEyes, RCT, RCTUnlocked, PerfectBody, DivergenFist, MaximumOutput,
                InfinityToggled, EvoInfinity, SimpleDomain, DomainAmplification, DomainExpansionActive,
                InMechamaruForm, FleshArms, BlessedByTheSparks, Chant;

        /** Hands the server player's variables to the client's player of the same UUID, as the sync packet does. */
        public void syncPlayerVariables(Entity entity) {
            // The client's player is read in the same process instead of being sent a sync packet,
            // so a client running in another process never receives these variables.
            Player client = entity instanceof ServerPlayer ? Minecraft.m_91087_().f_91074_ : null;
            if (client == null || !client.m_20148_().equals(entity.m_20148_())) return;
            client.getCapability(PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.readNBT(writeNBT()));
        }

        public CompoundTag writeNBT() {
            CompoundTag nbt = new CompoundTag();
            try {
                for (Field f : PlayerVariables.class.getFields()) {
                    Object value = f.get(this);
                    if (value instanceof Double d) nbt.m_128347_(f.getName(), d);
                    else if (value instanceof Boolean b) nbt.m_128379_(f.getName(), b);
                    else if (value instanceof String s) nbt.m_128359_(f.getName(), s);
                    else nbt.m_128365_(f.getName(), ((ItemStack) value).m_41739_(new CompoundTag()));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return nbt;
        }

        public void readNBT(CompoundTag nbt) {
            try {
                for (Field f : PlayerVariables.class.getFields()) {
                    String key = f.getName();
                    if (f.getType() == double.class) f.setDouble(this, nbt.m_128459_(key));
                    else if (f.getType() == boolean.class) f.setBoolean(this, nbt.m_128471_(key));
                    else if (f.getType() == String.class) f.set(this, nbt.m_128461_(key));
                    else f.set(this, ItemStack.m_41712_(nbt.m_128469_(key)));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
