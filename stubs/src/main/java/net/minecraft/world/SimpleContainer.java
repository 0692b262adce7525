// Stand-in for Minecraft 1.20.1 net.minecraft.world.SimpleContainer: only the members cfextra calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items = new ArrayList<>();

    public SimpleContainer(int size) {
        for (int i = 0; i < size; i++) items.add(ItemStack.f_41583_);
    }

    public int m_6643_() {
        return items.size();
    }

    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        // Unlike Minecraft, no stack-size cap and no change notification.
        items.set(slot, stack);
    }
}
