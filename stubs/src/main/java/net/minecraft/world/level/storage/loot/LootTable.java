// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.LootTable (with Forge's pool methods), and its roll when a chest is filled.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;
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

    // stand-in internal: a chest filled from this table: every pool rolls; one line per stack
    public List<String> rollStandIn(RandomSource random) {
        List<String> stacks = new ArrayList<>();
        for (LootPool p : pools) p.rollStandIn(random, stacks);
        return stacks;
    }
}
