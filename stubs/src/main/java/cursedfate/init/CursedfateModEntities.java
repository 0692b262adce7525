// Stand-in for the base mod cursedfate: cursedfate.init.CursedfateModEntities, plain entity types under the cursedfate: ids cfextra names.
package cursedfate.init;

import java.util.ArrayList;
import java.util.List;

import cursedfate.entity.CursedfateEntity;
import cursedfate.entity.CursedfateMob;
import cursedfate.entity.HeianEraWorldCuttingSlashEntity;
import cursedfate.entity.WorldCuttingSlashProjectileEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "cursedfate");
    private static final List<RegistryObject<EntityType<CursedfateMob>>> MOBS = new ArrayList<>();

    static {
        // Curses, bosses and the shrine are living mobs; the rest are technique entities.
        for (String id : List.of("rugby_curse", "mouth_curse", "elephant_curse", "shinjuku_showdown_sukunaa",
                "shinjuku_showdown_gojoa", "itadori_yuji", "yuji_itadori", "shrine", "shrine_closed", "incomplete_shrine"))
            MOBS.add(register(id, MobCategory.MONSTER, CursedfateMob::new));
        register("true_dismantle_net", MobCategory.MISC, CursedfateEntity::new);
        for (int i = 1; i <= 6; i++)
            register("roslon_fx_entity_" + i, MobCategory.MISC, CursedfateEntity::new);
        register("heian_era_world_cutting_slash", MobCategory.MISC, HeianEraWorldCuttingSlashEntity::new);
        register("world_cutting_slash_projectile", MobCategory.MISC, WorldCuttingSlashProjectileEntity::new);
    }

    private static <T extends Entity> RegistryObject<EntityType<T>> register(String id, MobCategory category, EntityType.EntityFactory<T> factory) {
        return REGISTRY.register(id, () -> EntityType.Builder.m_20704_(factory, category).m_20699_(0.6F, 1.8F).m_20712_(id));
    }

    /** Listens on the mod bus: the mobs get the monster attributes (health, attack damage, follow range). */
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        for (RegistryObject<EntityType<CursedfateMob>> type : MOBS)
            event.put(type.get(), Monster.m_33035_().m_22265_());
    }
}
