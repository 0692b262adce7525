// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.Slot: only the members cfextra calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    // stand-in internal: a left click here with the carried stack puts it in (onto the same item as far as it
    // stacks) or swaps it with a different one; returns what is carried after
    public ItemStack clickStandIn(ItemStack carried) {
        ItemStack in = m_7993_();
        if (!in.m_41619_() && !ItemStack.m_150942_(in, carried)) {
            container.m_6836_(slot, carried);
            return in;
        }
        int move = Math.min(carried.m_41613_(), carried.m_41741_() - in.m_41613_());
        ItemStack put = carried.m_41777_();
        put.m_41764_(in.m_41613_() + move);
        container.m_6836_(slot, put);
        carried.m_41774_(move);
        return carried.m_41619_() ? ItemStack.f_41583_ : carried;
    }
}
