// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.Screen: only the members cfextra calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class Screen implements Renderable {
    protected final Component f_96539_;
    public int f_96543_, f_96544_;
    protected Minecraft f_96541_;
    protected Font f_96547_;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();

    protected Screen(Component title) {
        f_96539_ = title;
    }

    public final void m_6575_(Minecraft minecraft, int width, int height) {
        f_96541_ = minecraft;
        f_96547_ = minecraft.f_91062_;
        f_96543_ = width;
        f_96544_ = height;
        m_169413_();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends GuiEventListener & Renderable> T m_142416_(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    protected void m_169413_() {
        renderables.clear();
        children.clear();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable r : renderables) r.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    /**
     * Empty here; the real method draws the dimmed or dirt background behind the screen.
     */
    public void m_280273_(GuiGraphics guiGraphics) {
    }

    public void m_86600_() {
    }

    public boolean m_7043_() {
        return true;
    }

    public void m_7379_() {
        f_96541_.m_91152_(null);
    }

    public void m_7861_() {
    }

    public static boolean m_96638_() {
        return Minecraft.m_91087_().isKeyHeld(340) || Minecraft.m_91087_().isKeyHeld(344);
    }

    // Stand-in for a mouse click on the button with that label: presses it as a click would
    // (only when it is visible and active). Returns whether a button was pressed.
    public boolean clickButton(String label) {
        for (GuiEventListener child : children) {
            if (child instanceof Button b && b.m_6035_().getString().equals(label) && b.f_93624_ && b.f_93623_) {
                b.m_5691_();
                return true;
            }
        }
        return false;
    }
}
