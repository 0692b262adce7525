// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.GoalSelector: only the members cfextra calls.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

// Goals by priority (lower first). Each tick: running goals that may not go on stop; idle goals that
// can start do, unless a running goal of the same or lower number holds one of their flags (a
// higher-numbered interruptible one is stopped instead); then every running goal ticks.
public class GoalSelector {
    private final List<Entry> goals = new ArrayList<>();

    public void m_25352_(int priority, Goal goal) {
        goals.add(new Entry(priority, goal));
        goals.sort(Comparator.comparingInt(e -> e.priority));
    }

    public void m_25373_() {
        for (Entry e : goals) {
            if (e.running && !e.goal.m_8045_()) {
                e.running = false;
                e.goal.m_8041_();
            }
        }
        for (Entry e : goals) {
            if (e.running || !canTake(e) || !e.goal.m_8036_()) continue;
            for (Entry other : goals) {
                if (other.running && !Collections.disjoint(other.goal.m_7684_(), e.goal.m_7684_())) {
                    other.running = false;
                    other.goal.m_8041_();
                }
            }
            e.running = true;
            e.goal.m_8056_();
        }
        for (Entry e : goals) if (e.running) e.goal.m_8037_();
    }

    private boolean canTake(Entry e) {
        for (Entry other : goals) {
            if (other == e || !other.running || Collections.disjoint(other.goal.m_7684_(), e.goal.m_7684_())) continue;
            if (other.priority <= e.priority || !other.goal.m_6767_()) return false;
        }
        return true;
    }

    private static class Entry {
        final int priority;
        final Goal goal;
        boolean running;

        Entry(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }
}
