package com.belralix.cfextra.event.handlers;

import com.belralix.cfextra.config.CFExtraConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.Vec3;

// Handler para Infinity Water Walk (preTick: levantar antes del tick de movimiento)
public class InfinityWaterWalker {
    /**
     * Only called from InfinityTickHandler once perma is set, so the outer else runs only when the
     * config turns water walk off.
     */
    public static void preTick(ServerPlayer player) {
        boolean perma = player.getPersistentData().m_128471_("cfextra_perma_infinity");
        if (perma && CFExtraConfig.INFINITY_WATER_WALK.get()) {
            boolean onWater = isAboveWater(player);
            boolean sneaking = player.m_6144_();

            if (onWater && !sneaking) {
                player.m_20242_(true);

                double targetY = getWaterSurfaceY(player);
                // The feet are sampled 0.1 below the position, the same offset both helpers use.
                double currentFootY = player.m_20186_() - 0.1;

                // Si los pies están por debajo del nivel del agua: subir
                if (currentFootY < targetY - 0.001) {
                    // Below the surface, the player snaps so the sampled foot point sits on it and
                    // vertical speed is zeroed. A surface at 62.875 puts y at 62.975.
                    player.m_6021_(player.m_20185_(), targetY + 0.1, player.m_20189_());
                    player.m_20334_(player.m_20184_().f_82479_, 0.0, player.m_20184_().f_82481_);
                }
                // Si está por encima: bajar suavemente hacia la superficie
                else if (currentFootY > targetY + 0.05) {
                    // Between -0.001 and +0.05 of the surface, vertical motion is left unchanged.
                    player.m_20334_(player.m_20184_().f_82479_, -0.08, player.m_20184_().f_82481_);
                }

                // --- Compensación horizontal para movimiento más rápido sobre agua ---
                Vec3 motion = player.m_20184_();
                // Each tick over water the player moves a quarter of its horizontal speed further;
                // the speed itself is left alone, so the boost does not compound.
                double horizCompensate = 1.25; // + un 25% velocidad
                player.m_6478_(MoverType.SELF, new Vec3(motion.f_82479_ * (horizCompensate - 1), 0, motion.f_82481_ * (horizCompensate - 1)));

                player.f_19789_ = 0.0F;
            } else {
                player.m_20242_(false);
            }
        } else {
            if (player.m_20068_()) {
                player.m_20242_(false);
            }
        }
    }

    // Detecta si el jugador está justo sobre agua (bajo los pies o un poco debajo)
    private static boolean isAboveWater(ServerPlayer player) {
        double footY = player.m_20186_() - 0.1;
        // Floored before the int cast so negative coordinates land on the right block: -0.5 gives
        // -1, not 0.
        BlockPos pos = new BlockPos((int) Math.floor(player.m_20185_()), (int) Math.floor(footY), (int) Math.floor(player.m_20189_()));
        FluidState fluid = player.m_9236_().m_6425_(pos);
        // Both still and flowing water count.
        return fluid.m_76152_() == Fluids.f_76193_ || fluid.m_76152_() == Fluids.f_76192_;
    }

    // Obtiene la altura exacta del agua bajo los pies
    private static double getWaterSurfaceY(ServerPlayer player) {
        double footY = player.m_20186_() - 0.1;
        BlockPos pos = new BlockPos((int) Math.floor(player.m_20185_()), (int) Math.floor(footY), (int) Math.floor(player.m_20189_()));
        FluidState fluid = player.m_9236_().m_6425_(pos);
        if (fluid.m_76152_() == Fluids.f_76193_ || fluid.m_76152_() == Fluids.f_76192_) {
            // The block's Y plus the value read from the fluid state: 62 plus 0.875 gives 62.875.
            return pos.m_123342_() + fluid.m_76182_();
        }
        // With no water, this returns the foot height itself, so neither vertical branch in
        // preTick fires.
        return footY;
    }
}
