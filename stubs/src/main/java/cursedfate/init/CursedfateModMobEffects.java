// Stand-in for the base mod cursedfate: cursedfate.init.CursedfateModMobEffects, plain effects under the cursedfate: ids cfextra names.
package cursedfate.init;

import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "cursedfate");
    public static final RegistryObject<MobEffect> MOVEMENT_STUN = register("movement_stun", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> ABILITY_DISABLE = register("ability_disable", MobEffectCategory.HARMFUL);
    public static final RegistryObject<MobEffect> STOP_CURSED_ENERGY_REGEN = register("stop_cursed_energy_regen", MobEffectCategory.HARMFUL);

    static {
        for (String id : List.of("burnout", "limb_loss", "flash", "shake", "immobilize", "soul_damaged", "heart_damage",
                "unlimited_void_effect", "unlimited_void_skybox", "uv_02_run", "domain_02"))
            register(id, MobEffectCategory.HARMFUL);
        for (String id : List.of("black_flash", "jack_pot", "simple_domain", "domain_expansion_own_domain", "domain_expansion_netigation"))
            register(id, MobEffectCategory.BENEFICIAL);
    }

    private static RegistryObject<MobEffect> register(String id, MobEffectCategory category) {
        return REGISTRY.register(id, () -> new MobEffect(category, 0x6A0DAD) {
        });
    }
}
