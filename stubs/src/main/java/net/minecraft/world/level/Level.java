// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level: only the members cfextra calls.
package net.minecraft.world.level;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class Level implements LevelAccessor, AutoCloseable {
    public static final ResourceKey<Level> f_46428_ = key("overworld");
    public final boolean f_46443_;
    protected final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();
    private final GameRules ownRules = new GameRules();
    // stand-in internal: blocks are air by default, but below groundY (64 in the overworld) stone; one biome everywhere
    public int groundY;
    public ResourceKey<Biome> biome = Biomes.f_48202_;
    // stand-in internal: the record in each jukebox (the game keeps it in the jukebox's block entity)
    public final Map<BlockPos, ItemStack> recordsStandIn = new HashMap<>();
    // the world has run one day when the player joins (after the server's first tick), as a server in use has
    protected long gameTime = 23999;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
        this.groundY = dimension == f_46428_ ? 64 : Integer.MIN_VALUE;
    }

    // stand-in internal: a level loaded from a save of that level (a restart): its blocks, biome and time
    public void loadStandIn(Level saved) {
        blocks.putAll(saved.blocks);
        biome = saved.biome;
        gameTime = saved.gameTime;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(name));
    }

    public ResourceKey<Level> m_46472_() { return dimension; }
    public boolean m_5776_() { return f_46443_; }
    public long m_46467_() { return gameTime; }
    public DamageSources m_269111_() { return damageSources; }
    /**
     * Vanilla decides day from the sky darkening, which varies with weather and dimension; this
     * stub only checks whether game time modulo 24000 is below 12000.
     */
    public boolean m_46461_() { return gameTime % 24000 < 12000; }
    /**
     * Vanilla also rejects positions beyond the horizontal world limit; here only y from -64 to
     * 319 is checked.
     */
    public boolean m_46739_(BlockPos pos) { return pos.m_123342_() >= -64 && pos.m_123342_() < 320; }
    /**
     * Always null here, so m_46469_ falls back to this level's own rules unless a subclass
     * supplies a server.
     */
    public MinecraftServer m_7654_() { return null; }
    public void close() { }

    public GameRules m_46469_() {
        return m_7654_() != null ? m_7654_().m_129900_() : ownRules;
    }

    public Holder<Biome> m_204166_(BlockPos pos) {
        return new Holder.Reference<>(biome, null);
    }

    // --- blocks ---
    public BlockState m_8055_(BlockPos pos) {
        BlockState s = blocks.get(pos);
        if (s != null) return s;
        return (pos.m_123342_() < groundY ? Blocks.f_50069_ : Blocks.f_50016_).m_49966_();
    }

    public FluidState m_6425_(BlockPos pos) {
        return m_8055_(pos).m_60819_();
    }

    /**
     * Unlike vanilla, there are no neighbour updates or block entity changes, the flags are
     * ignored, and the result is true even when nothing changes.
     */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        blocks.put(pos.m_7949_(), state);
        recordsStandIn.remove(pos.m_7949_());
        return true;
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        if (m_8055_(pos).m_60795_()) return false;
        // Vanilla drops the block's items when asked and leaves any fluid behind; here the drop
        // flag is ignored and air is set.
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    public boolean m_46961_(BlockPos pos, boolean drop) {
        return m_46953_(pos, drop, null);
    }

    /**
     * The heightmap type is ignored, so every type gives the top non-air block plus one.
     */
    public int m_6924_(Heightmap.Types type, int x, int z) {
        int top = groundY == Integer.MIN_VALUE ? -64 : groundY;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.m_123341_() == x && p.m_123343_() == z && !e.getValue().m_60795_()) top = Math.max(top, p.m_123342_() + 1);
        }
        return top;
    }

    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        return new BlockPos(pos.m_123341_(), m_6924_(type, pos.m_123341_(), pos.m_123343_()), pos.m_123343_());
    }

    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.WORLD_SURFACE, pos.m_123341_(), pos.m_123343_());
    }

    // noCollision: no solid block meets the box
    public boolean m_45756_(Entity entity, AABB box) {
        for (BlockPos p : BlockPos.m_121976_(Mth.m_14107_(box.f_82288_), Mth.m_14107_(box.f_82289_), Mth.m_14107_(box.f_82290_),
                Mth.m_14107_(box.f_82291_ - 1.0E-7), Mth.m_14107_(box.f_82292_ - 1.0E-7), Mth.m_14107_(box.f_82293_ - 1.0E-7))) {
            if (m_8055_(p).m_280296_()) return false;
        }
        return true;
    }

    // clip: walks the segment in short steps and stops at the first solid block
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_(), d = to.m_82546_(from);
        int steps = Math.max(1, (int) Math.ceil(d.m_82553_() * 10));
        for (int i = 0; i <= steps; i++) {
            Vec3 p = from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos bp = BlockPos.m_274446_(p);
            BlockState s = m_8055_(bp);
            if (s.m_280296_() || ctx.fluid() != ClipContext.Fluid.NONE && !s.m_60819_().m_76178_()) {
                // The hit point is the first sample inside the block rather than the exact face
                // crossing, and the face is always UP, unlike vanilla.
                return new BlockHitResult(p, net.minecraft.core.Direction.UP, bp, false);
            }
        }
        return BlockHitResult.m_82426_(to, net.minecraft.core.Direction.UP, BlockPos.m_274446_(to));
    }

    // --- entities ---
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.add(entity);
        return true;
    }

    // stand-in internal: an entity leaves (changing level)
    public void removeEntityStandIn(Entity entity) {
        entities.remove(entity);
    }

    // stand-in internal: every entity in the level (removed ones are dropped at the end of a tick)
    public List<Entity> entitiesStandIn() {
        return entities;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : new ArrayList<>(entities)) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        }
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        return m_6443_(Entity.class, box, e -> e != except && filter.test(e));
    }

    public Entity m_6815_(int id) {
        for (Entity e : entities) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    // --- sounds, particles, explosions ---
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // The server plays it to everyone but `except` (so this client hears it unless `except` is its own player);
        // a client plays only the sound its own player predicts.
        boolean heard = f_46443_ ? except != null : except == null || !except.m_20148_().equals(Minecraft.m_91087_().f_91074_.m_20148_());
        // Instead of playing or sending the sound, this stub prints its location id.
        if (heard) System.out.println("[sound] " + sound.m_11660_());
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_6263_(except, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, source, volume, pitch);
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public enum ExplosionInteraction {
        NONE, BLOCK, MOB, TNT
    }

    // explode: living entities but the source within twice the radius are hurt in whole points, less with
    // distance; blocks are left alone
    public Explosion m_254849_(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Explosion explosion = new Explosion(this, source, x, y, z, radius);
        if (f_46443_) return explosion;
        Vec3 centre = new Vec3(x, y, z);
        double reach = radius * 2.0;
        for (LivingEntity e : m_45976_(LivingEntity.class, new AABB(centre, centre).m_82400_(reach + 1))) {
            double dist = e.m_20182_().m_82554_(centre) / reach;
            if (dist > 1.0 || e == source) continue;
            double impact = 1.0 - dist;
            // Vanilla scales impact by how much of the entity the blast can see and adds
            // knockback; here nothing shields, so radius 4 gives reach 8 and an entity 4 away
            // takes (int)(0.375 * 7 * 8 + 1) = 22.
            e.m_6469_(damageSources.m_269036_(source, source), (int) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
        }
        m_6263_(null, x, y, z, SoundEvents.f_11913_, SoundSource.BLOCKS, 4.0F, 1.0F);
        return explosion;
    }
}
