// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.LootTable (with Forge's pool methods).
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

public class LootTable {
    private final List<LootPool> pools = new ArrayList<>();

    public void addPool(LootPool pool) {
        pools.add(pool);
    }

    public LootPool getPool(String name) {
        for (LootPool p : pools) if (name.equals(p.getName())) return p;
        return null;
    }

    // stand-in internal
    public List<LootPool> poolsStandIn() {
        return pools;
    }
}
