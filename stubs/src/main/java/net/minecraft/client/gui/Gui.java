// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.Gui: only the members cfextra calls.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    public Gui(Minecraft minecraft) {
    }
}
