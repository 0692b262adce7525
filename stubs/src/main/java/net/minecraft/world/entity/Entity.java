// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.Entity: only the members cfextra calls.
package net.minecraft.world.entity;

import java.util.Set;
import java.util.UUID;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.CapabilityProvider;
import net.minecraftforge.common.util.ITeleporter;

public abstract class Entity extends CapabilityProvider<Entity> implements CommandSource {
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private Level level;
    private double x, y, z;
    public double f_19854_, f_19855_, f_19856_;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private float yRot, xRot;
    public float f_19859_, f_19860_;
    private AABB bb;
    public int f_19797_;
    public boolean f_19864_;
    public boolean f_19794_;
    public boolean f_19811_;
    public int f_19802_;
    public float f_19789_;
    protected final RandomSource f_19796_ = RandomSource.m_216327_();
    protected final SynchedEntityData f_19804_;
    private UUID uuid = UUID.randomUUID();
    private RemovalReason removalReason;
    private CompoundTag persistentData;
    private Component customName;
    private boolean noGravity, shiftKeyDown, sprinting, invulnerable;
    private int fireTicks;
    private Pose pose = Pose.STANDING;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
        this.m_6034_(0, 0, 0);
    }

    protected abstract void m_8097_();

    protected abstract void m_7378_(CompoundTag tag);

    protected abstract void m_7380_(CompoundTag tag);

    public abstract Packet<ClientGamePacketListener> m_5654_();

    public void m_8119_() {
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
        f_19859_ = yRot;
        f_19860_ = xRot;
        f_19797_++;
        if (f_19802_ > 0) f_19802_--;
        // Burning here only counts down and hurts every 20 ticks; Minecraft also puts the fire out
        // in water and burns fire-immune entities out faster.
        if (fireTicks > 0 && --fireTicks % 20 == 0 && !level.f_46443_) m_6469_(m_269291_().m_269549_(), 1.0F);
        // The floor is fixed at -128 here; Minecraft uses 64 below the level's minimum build
        // height, which differs by dimension.
        if (y < -128) m_6088_();
    }

    // onBelowWorld
    protected void m_6088_() {
        m_146870_();
    }

    // Plain movement: no collisions; a downward move stops on the top of a block below.
    public void m_6478_(MoverType type, Vec3 move) {
        // The mover type is ignored and fall distance is never added, both of which Minecraft's
        // move handles.
        double ny = y + move.f_82480_;
        double floor = groundBelow();
        boolean landed = move.f_82480_ <= 0 && ny <= floor;
        m_6034_(x + move.f_82479_, landed ? floor : ny, z + move.f_82481_);
        if (landed && deltaMovement.f_82480_ < 0) m_20334_(deltaMovement.f_82479_, 0, deltaMovement.f_82481_);
    }

    // the top of the first block within 4 blocks below that is neither air nor water, else none
    private double groundBelow() {
        for (int i = 0; i < 4; i++) {
            BlockPos pos = new BlockPos((int) Math.floor(x), (int) Math.floor(y) - i, (int) Math.floor(z));
            if (!level.m_8055_(pos).m_60795_() && level.m_8055_(pos).m_60819_().m_76178_()) return pos.m_123342_() + 1.0;
        }
        return Double.NEGATIVE_INFINITY;
    }

    public Level m_9236_() {
        return level;
    }

    public void setLevelStandIn(Level level) {
        this.level = level;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public void m_20084_(UUID uuid) {
        this.uuid = uuid;
    }

    public int m_19879_() {
        return id;
    }

    public CompoundTag getPersistentData() {
        if (persistentData == null) persistentData = new CompoundTag();
        return persistentData;
    }

    public MinecraftServer m_20194_() {
        return level.m_7654_();
    }

    public DamageSources m_269291_() {
        return level.m_269111_();
    }

    // position
    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public Vec3 m_20318_(float partial) {
        return new Vec3(f_19854_ + (x - f_19854_) * partial, f_19855_ + (y - f_19855_) * partial, f_19856_ + (z - f_19856_) * partial);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        EntityDimensions d = m_6972_(pose);
        this.bb = new AABB(x - d.f_20377_ / 2, y, z - d.f_20377_ / 2, x + d.f_20377_ / 2, y + d.f_20378_, z + d.f_20377_ / 2);
    }

    public void m_146884_(Vec3 pos) {
        m_6034_(pos.f_82479_, pos.f_82480_, pos.f_82481_);
    }

    public void m_6021_(double x, double y, double z) {
        m_6034_(x, y, z);
    }

    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        m_146922_(yRot);
        m_146926_(xRot);
        // Only the old position is reset here; Minecraft's moveTo resets the old rotations too.
        f_19854_ = x;
        f_19855_ = y;
        f_19856_ = z;
    }

    public Entity m_5489_(ServerLevel dest) {
        // This same object moves levels; for entities other than players Minecraft creates a copy
        // in the destination and removes this one as changed dimension.
        level.removeEntityStandIn(this);
        this.level = dest;
        dest.m_7967_(this);
        return this;
    }

    // Forge's changeDimension: the teleporter says where the entity lands (the stand-in knows no portals)
    public Entity changeDimension(ServerLevel dest, ITeleporter teleporter) {
        PortalInfo info = teleporter.getPortalInfo(this, dest, d -> null);
        if (info == null) return null;
        m_5489_(dest);
        m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_, info.f_77678_, info.f_77679_);
        m_20256_(info.f_77677_);
        return this;
    }

    public EntityDimensions m_6972_(Pose pose) {
        return type.m_20680_();
    }

    public float m_20206_() {
        return m_6972_(pose).f_20378_;
    }

    public float m_20192_() {
        return m_20206_() * 0.85F;
    }

    public double m_20188_() {
        return y + m_20192_();
    }

    public Vec3 m_146892_() {
        return new Vec3(x, m_20188_(), z);
    }

    public AABB m_20191_() {
        return bb;
    }

    // motion
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    public void m_20256_(Vec3 v) {
        deltaMovement = v;
    }

    public void m_20334_(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public boolean m_20096_() {
        return y <= groundBelow() + 1.0E-6;
    }

    public boolean m_20068_() {
        return noGravity;
    }

    public void m_20242_(boolean noGravity) {
        this.noGravity = noGravity;
    }

    // rotation
    public float m_146908_() {
        return yRot;
    }

    public float m_146909_() {
        return xRot;
    }

    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public void m_146926_(float xRot) {
        this.xRot = xRot;
    }

    public float m_6080_() {
        // Minecraft's plain Entity reports a head rotation of 0; here it is the body yaw.
        return yRot;
    }

    public void m_5616_(float yHeadRot) {
    }

    public void m_5618_(float yBodyRot) {
    }

    public Vec2 m_20155_() {
        return new Vec2(xRot, yRot);
    }

    public Vec3 m_20154_() {
        return m_20171_(xRot, yRot);
    }

    protected final Vec3 m_20171_(float xRot, float yRot) {
        double p = Math.toRadians(xRot), w = Math.toRadians(-yRot);
        return new Vec3(Math.sin(w) * Math.cos(p), -Math.sin(p), Math.cos(w) * Math.cos(p));
    }

    public HitResult m_19907_(double range, float partial, boolean fluids) {
        Vec3 eye = m_146892_();
        // The partial tick is ignored, so the ray starts at the current eye; Minecraft
        // interpolates both eye and view.
        Vec3 end = eye.m_82549_(m_20154_().m_82490_(range));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE,
                fluids ? ClipContext.Fluid.ANY : ClipContext.Fluid.NONE, this));
    }

    // distances
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    public double m_20275_(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // state flags
    public boolean m_6144_() {
        return shiftKeyDown;
    }

    public void m_20260_(boolean down) {
        shiftKeyDown = down;
        pose = down ? Pose.CROUCHING : Pose.STANDING;
    }

    public boolean m_6047_() {
        return pose == Pose.CROUCHING;
    }

    public boolean m_20142_() {
        return sprinting;
    }

    public void m_6858_(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public Pose m_20089_() {
        return pose;
    }

    public void m_20124_(Pose pose) {
        this.pose = pose;
    }

    public boolean m_20069_() {
        // Any fluid in the feet block counts, lava included; Minecraft checks water touching the
        // bounding box.
        return !level.m_6425_(m_20183_()).m_76178_();
    }

    public boolean m_20147_() {
        return invulnerable;
    }

    protected int m_8088_() {
        return 0;
    }

    public boolean m_20310_(int level) {
        return m_8088_() >= level;
    }

    // commands run by this entity
    public CommandSourceStack m_20203_() {
        return new CommandSourceStack(this, m_20182_(), m_20155_(), level instanceof ServerLevel s ? s : null, m_8088_(),
                m_7755_().getString(), m_5446_(), m_20194_(), this);
    }

    @Override
    public boolean m_6999_() {
        return false;
    }

    @Override
    public boolean m_7028_() {
        return false;
    }

    // teleportTo another level (or this one) at a spot, keeping the entity
    public boolean m_264318_(ServerLevel dest, double x, double y, double z, Set<RelativeMovement> relative, float yRot, float xRot) {
        // Pitch is not clamped to -90..90 as Minecraft does, and relative flags are ignored.
        if (dest != level) m_5489_(dest);
        m_7678_(x, y, z, yRot, xRot);
        return true;
    }

    // fire
    public void m_20254_(int seconds) {
        // Fire Protection does not shorten the time here, as it does for living entities in
        // Minecraft.
        fireTicks = Math.max(fireTicks, seconds * 20);
    }

    public boolean m_6060_() {
        return fireTicks > 0;
    }

    public boolean m_6087_() {
        return false;
    }

    // damage, life
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    public boolean m_6084_() {
        return removalReason == null;
    }

    public boolean m_213877_() {
        return removalReason != null;
    }

    public void m_142687_(RemovalReason reason) {
        // Each call overwrites the reason; Minecraft keeps the first one and also unlinks riders
        // and notifies the level.
        removalReason = reason;
    }

    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    public void m_6074_() {
        m_142687_(RemovalReason.KILLED);
    }

    // names
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237115_(type.m_20675_());
    }

    public Component m_5446_() {
        return m_7755_();
    }

    public boolean m_8077_() {
        return customName != null;
    }

    // interaction: what a player's right click on this entity does
    public InteractionResult m_6096_(Player player, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // misc
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_() || level.f_46443_) return null;
        // No pickup delay is set on the drop, unlike Minecraft's default.
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        level.m_7967_(item);
        return item;
    }

    public SoundSource m_5720_() {
        return SoundSource.NEUTRAL;
    }

    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // Plays even for a silent entity, which Minecraft skips.
        level.m_6263_(null, x, y, z, sound, m_5720_(), volume, pitch);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION;
    }

    // sendSystemMessage: an entity other than a player ignores messages
    @Override
    public void m_213846_(Component message) {
    }
}
