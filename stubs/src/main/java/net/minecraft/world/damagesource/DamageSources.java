// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSources: only the members cfextra calls.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

// The sources without an entity are shared instances (callers compare them by identity).
public class DamageSources {
    private final DamageSource generic = plain("generic");
    /**
     * Magic and wither carry no tags here, though Minecraft has both bypass armor.
     */
    private final DamageSource magic = plain("magic");
    private final DamageSource wither = plain("wither");
    private final DamageSource inFire = plain("inFire", "is_fire");
    private final DamageSource onFire = plain("onFire", "is_fire", "bypasses_armor");
    private final DamageSource fall = plain("fall", "is_fall", "bypasses_armor");
    private final DamageSource outOfWorld = plain("outOfWorld", "bypasses_invulnerability", "bypasses_armor");
    private final DamageSource genericKill = plain("genericKill", "bypasses_invulnerability", "bypasses_armor");
    private final DamageSource outOfBorder = plain("outsideBorder", "bypasses_armor");

    private static DamageType type(String msgId, String... tags) {
        // Every type gets exhaustion 0.1 here; in Minecraft it varies by type, generic for one
        // causing none.
        return new DamageType(msgId, 0.1F, Set.of(tags));
    }

    private static DamageSource plain(String msgId, String... tags) {
        return new DamageSource(type(msgId, tags));
    }

    public DamageSource m_269425_() {
        return magic;
    }

    public DamageSource m_269264_() {
        return generic;
    }

    public DamageSource m_269251_() {
        return wither;
    }

    public DamageSource m_269387_() {
        return inFire;
    }

    public DamageSource m_269549_() {
        return onFire;
    }

    public DamageSource m_268989_() {
        return fall;
    }

    public DamageSource m_269341_() {
        return outOfWorld;
    }

    public DamageSource m_287172_() {
        return genericKill;
    }

    public DamageSource m_287287_() {
        return outOfBorder;
    }

    public DamageSource m_269075_(Player attacker) {
        return new DamageSource(type("player"), attacker);
    }

    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(type("mob"), attacker);
    }

    public DamageSource m_269104_(Entity direct, Entity causing) {
        return new DamageSource(type("indirectMagic", "bypasses_armor"), direct, causing);
    }

    public DamageSource m_269390_(Entity direct, Entity causing) {
        return new DamageSource(type("thrown", "is_projectile"), direct, causing);
    }

    public DamageSource m_269418_(Entity arrow, Entity causing) {
        return new DamageSource(type("arrow", "is_projectile"), arrow, causing);
    }

    public DamageSource m_269036_(Entity direct, Entity causing) {
        return new DamageSource(type(causing != null && direct != null ? "explosion.player" : "explosion", "is_explosion"), direct, causing);
    }
}
