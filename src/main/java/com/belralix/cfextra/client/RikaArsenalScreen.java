/*
 * Shows a RikaArsenalContainer screen with one 256 by 256 texture as its background. The
 * constructor sets the screen size and the label row, and m_7286_ draws the texture at the
 * screen's origin each frame.
 */
package com.belralix.cfextra.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.belralix.cfextra.container.RikaArsenalContainer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

public class RikaArsenalScreen extends AbstractContainerScreen<RikaArsenalContainer> {
    private static final ResourceLocation BACKGROUND = new ResourceLocation("cfextra", "textures/gui/rika_arsenal.png");

    public RikaArsenalScreen(RikaArsenalContainer container, Inventory inv, Component title) {
        super(container, inv, title);
        // Если текстура 256x256, устанавливаем размеры GUI
        this.f_97726_ = 256;
        // Both sizes have to be set before the next line, which derives f_97731_ from f_97727_:
        // 256 - 94 = 162.
        this.f_97727_ = 256;
        // Подгоняем положение подписи инвентаря под нашу разметку (высота 256 пикселей)
        this.f_97731_ = this.f_97727_ - 94; // стандартная позиция
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Drawn first so that the parent's drawing covers it; m_280072_ runs last with the mouse
        // position, on top of everything else.
        this.m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        this.m_280072_(graphics, mouseX, mouseY);
    }

    @Override
    protected void m_7286_(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        RenderSystem.setShaderTexture(0, BACKGROUND);
        // Рисуем фон GUI (256x256)
        graphics.m_280218_(BACKGROUND, f_97735_, f_97736_, 0, 0, this.f_97726_, this.f_97727_);
    }
}
