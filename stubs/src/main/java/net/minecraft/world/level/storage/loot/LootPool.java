// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.storage.loot.LootPool: only the members cfextra calls, and its roll.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.util.RandomSource;
import java.util.ArrayList;
import java.util.List;

public class LootPool {
    private final String name;
    private final NumberProvider rolls;
    private final List<LootPoolEntryContainer> entries;

    private LootPool(String name, NumberProvider rolls, List<LootPoolEntryContainer> entries) {
        this.name = name;
        this.rolls = rolls;
        this.entries = entries;
    }

    public static Builder m_79043_() {
        return new Builder();
    }

    public String getName() {
        return name;
    }

    // stand-in internal: each roll picks one entry by weight and adds its stack, with the weight and the pool's name
    public void rollStandIn(RandomSource random, List<String> stacks) {
        int total = 0;
        for (LootPoolEntryContainer e : entries) total += e.weightStandIn();
        // Pool conditions, bonus rolls and luck, which Minecraft applies, are ignored.
        for (int i = rolls.rollStandIn(random); i > 0 && total > 0; i--) {
            int r = random.m_188503_(total);
            for (LootPoolEntryContainer e : entries) {
                if ((r -= e.weightStandIn()) < 0) {
                    stacks.add(e.stackStandIn() + " (weight " + e.weightStandIn() + (name == null ? ")" : ", pool " + name + ")"));
                    break;
                }
            }
        }
    }

    public static class Builder {
        private final List<LootPoolEntryContainer> entries = new ArrayList<>();
        private NumberProvider rolls;
        private String name;

        public Builder m_165133_(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder m_79076_(LootPoolEntryContainer.Builder<?> entry) {
            entries.add(entry.m_7512_());
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public LootPool m_79082_() {
            // Unset rolls pass here, unlike Minecraft, which throws at build.
            return new LootPool(name, rolls, entries);
        }
    }
}
