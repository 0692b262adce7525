/*
 * Builds a 27-slot storage menu whose contents are kept in the opening player's persistent data
 * under the "RikaArsenal" key. The constructor loads the saved list into a fresh SimpleContainer
 * with loadArsenal. It then lays out the arsenal slots above the player's inventory rows and
 * hotbar. The data is written back only through m_6877_, which calls saveArsenal after the
 * superclass step, so items moved while the menu is open exist only in the in-memory container
 * until then.
 */
package com.belralix.cfextra.container;

import com.belralix.cfextra.init.ModContainers;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class RikaArsenalContainer extends AbstractContainerMenu {

    private final SimpleContainer arsenal;
    private final Player player;

    public RikaArsenalContainer(int id, Inventory playerInv) {
        super((MenuType<?>) ModContainers.RIKA_ARSENAL.get(), id);
        this.player = playerInv.f_35978_;
        this.arsenal = loadArsenal(player);

        int y = 18;

        // 3x9 arsenal slots
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Slot index c + r * 9 walks the 27 arsenal indices row by row on an 18-pixel grid
                // starting at x=8; for example, r=1 and c=2 gives index 11 at (44, 36).
                m_38897_(new Slot(arsenal, c + r * 9, 8 + c * 18, y + r * 18));
            }
        }

        // player inventory (3x9) — 14px gap from arsenal
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 9; c++) {
                // Player inventory indices start at 9 because the hotbar loop below takes 0..8;
                // r=0 and c=0 gives index 9 at y = 18 + 54 + 14 = 86.
                m_38897_(new Slot(playerInv, c + r * 9 + 9, 8 + c * 18, y + 3 * 18 + 14 + r * 18));
            }
        }

        // player hotbar — 4px gap from player inventory
        for (int c = 0; c < 9; c++) {
            // The hotbar sits at y = 18 + 54 + 14 + 54 + 4 = 144, directly below the three
            // inventory rows.
            m_38897_(new Slot(playerInv, c, 8 + c * 18, y + 3 * 18 + 14 + 3 * 18 + 4));
        }
    }

    private static SimpleContainer loadArsenal(Player player) {
        SimpleContainer container = new SimpleContainer(27);
        CompoundTag data = player.getPersistentData();
        if (data.m_128441_("RikaArsenal")) {
            ListTag items = data.m_128437_("RikaArsenal", 10);
            // Entries past 27 are ignored, and a shorter list leaves the remaining slots empty, so
            // a saved list of any length fits the container.
            for (int i = 0; i < items.size() && i < 27; i++) {
                container.m_6836_(i, ItemStack.m_41712_(items.m_128728_(i)));
            }
        }
        return container;
    }

    private void saveArsenal() {
        ListTag items = new ListTag();
        // Every slot is written, empty ones included, so list position i always matches slot i
        // when loadArsenal reads the list back by index.
        for (int i = 0; i < arsenal.m_6643_(); i++) {
            items.add(arsenal.m_8020_(i).m_41739_(new CompoundTag()));
        }
        player.getPersistentData().m_128365_("RikaArsenal", items);
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        saveArsenal();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }
}
