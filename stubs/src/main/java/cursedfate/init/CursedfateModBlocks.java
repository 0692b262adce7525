// Stand-in for the base mod cursedfate: cursedfate.init.CursedfateModBlocks, plain blocks under the cursedfate: ids cfextra names.
package cursedfate.init;

import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class CursedfateModBlocks {
    public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "cursedfate");
    /** The wall of a domain expansion: solid and unbreakable. */
    public static final RegistryObject<Block> DOMAIN_EXPANSION_BLOCK = REGISTRY.register("domain_expansion_block",
            () -> new Block(false, true, -1));
}
