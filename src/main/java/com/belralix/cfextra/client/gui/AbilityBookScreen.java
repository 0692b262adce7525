/*
 * Shows the player's unlocked abilities as a paged book. On setup, m_7856_ asks AbilityRegistry
 * for the client player's abilities. buildPages wraps each ability's translated title and
 * description and packs the lines into pages. The two arrow buttons step currentPage and call
 * updateButtons, and m_88315_ draws the book texture and then the current page's lines.
 */
package com.belralix.cfextra.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.belralix.cfextra.ability.AbilityInfo;
import com.belralix.cfextra.ability.AbilityRegistry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

public class AbilityBookScreen extends Screen {
    private static final ResourceLocation BOOK_TEXTURE = new ResourceLocation("minecraft", "textures/gui/book.png");
    private static final int IMAGE_WIDTH = 146;
    private static final int IMAGE_HEIGHT = 180;

    private static final int TEXT_LEFT = 32;
    private static final int TEXT_TOP = 16;
    private static final int TEXT_WIDTH = 104;
    private static final int TEXT_HEIGHT = 128;

    private static final int LINE_HEIGHT = 9;

    private int leftPos;
    private int topPos;
    private int currentPage = 0;
    /**
     * Each inner list is one page of already wrapped lines, and buildPages always leaves at least
     * one page.
     */
    private List<List<FormattedCharSequence>> pages = new ArrayList<>();

    private Button nextButton;
    private Button prevButton;

    public AbilityBookScreen() {
        super(Component.m_237113_("Ability Book"));
    }

    @Override
    protected void m_7856_() {
        // With f_96543_ 400 and f_96544_ 240 this gives leftPos (400-146)/2 = 127 and topPos
        // (240-180)/2 = 30, and the buttons and text are placed relative to these.
        this.leftPos = (this.f_96543_ - IMAGE_WIDTH) / 2;
        this.topPos = (this.f_96544_ - IMAGE_HEIGHT) / 2;

        List<AbilityInfo> unlocked = AbilityRegistry.getUnlockedAbilities(Minecraft.m_91087_().f_91074_);
        // Must run before the updateButtons call below, which reads the page count.
        buildPages(unlocked);

        // Navigation buttons
        this.nextButton = this.m_142416_(Button.m_253074_(Component.m_237113_("→"), button -> {
            if (currentPage < pages.size() - 1) {
                currentPage++;
                updateButtons();
            }
        }).m_252987_(this.leftPos + 120, this.topPos + 156, 20, 20).m_253136_());

        this.prevButton = this.m_142416_(Button.m_253074_(Component.m_237113_("←"), button -> {
            if (currentPage > 0) {
                currentPage--;
                updateButtons();
            }
        }).m_252987_(this.leftPos + 22, this.topPos + 156, 20, 20).m_253136_());

        // With one page both arrows get f_93623_ false; with several pages, only nextButton's is
        // true while currentPage is 0.
        updateButtons();
    }

    /**
     * Packs greedily: a block that would push currentY past TEXT_HEIGHT starts a new page, unless
     * the current page is still empty, so a block taller than a page is still placed.
     */
    private void buildPages(List<AbilityInfo> abilities) {
        pages.clear();
        List<FormattedCharSequence> currentPageLines = new ArrayList<>();
        int currentY = 0;

        for (AbilityInfo info : abilities) {
            // Title
            Component title = Component.m_237115_(info.titleKey())
                    .m_130938_(style -> style.m_131136_(true).m_178520_(0xFFFFFF));
            List<FormattedCharSequence> titleLines = this.f_96547_.m_92923_(title, TEXT_WIDTH);
            
            // Description
            Component desc = Component.m_237115_(info.descriptionKey())
                    .m_130938_(style -> style.m_178520_(0x55FFFF));
            List<FormattedCharSequence> descLines = this.f_96547_.m_92923_(desc, TEXT_WIDTH);

            // A 1-line title and 3 description lines give (1+3)*9+4 = 40, and the block then
            // advances currentY by 49, since the blank spacer line adds another 9.
            int blockHeight = (titleLines.size() + descLines.size()) * LINE_HEIGHT + 4;

            // At currentY 98, 98+40 = 138 > 128, so the page closes and this block starts the next
            // page at 0.
            if (currentY + blockHeight > TEXT_HEIGHT && !currentPageLines.isEmpty()) {
                pages.add(currentPageLines);
                currentPageLines = new ArrayList<>();
                currentY = 0;
            }

            for (FormattedCharSequence line : titleLines) {
                currentPageLines.add(line);
                currentY += LINE_HEIGHT;
            }
            for (FormattedCharSequence line : descLines) {
                currentPageLines.add(line);
                currentY += LINE_HEIGHT;
            }
            
            // Spacing between abilities
            currentY += 4;
            // Empty line that takes one LINE_HEIGHT slot as the gap between abilities.
            currentPageLines.add(FormattedCharSequence.f_13691_);
            currentY += LINE_HEIGHT;
        }

        if (!currentPageLines.isEmpty()) {
            pages.add(currentPageLines);
        }
        
        // Only true for an empty ability list, since any ability adds lines; a single placeholder
        // page then keeps pages.get(0) valid.
        if (pages.isEmpty()) {
            Component noAbilities = Component.m_237113_("No abilities learned yet.")
                .m_130948_(Style.f_131099_.m_178520_(0xFFFFFF));
            pages.add(List.of(noAbilities.m_7532_()));
        }
    }

    private void updateButtons() {
        this.nextButton.f_93623_ = currentPage < pages.size() - 1;
        this.prevButton.f_93623_ = currentPage > 0;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
        this.m_280273_(guiGraphics);

        // Render book background
        RenderSystem.setShaderTexture(0, BOOK_TEXTURE);
        guiGraphics.m_280218_(BOOK_TEXTURE, leftPos, topPos, 0, 0, IMAGE_WIDTH, IMAGE_HEIGHT);

        // Render text
        if (currentPage < pages.size()) {
            List<FormattedCharSequence> lines = pages.get(currentPage);
            int y = topPos + TEXT_TOP;
            for (FormattedCharSequence line : lines) {
                guiGraphics.m_280648_(this.f_96547_, line, leftPos + TEXT_LEFT, y, 0xFFFFFF);
                y += LINE_HEIGHT;
            }
        }

        // Called after the book is drawn, so the arrow buttons draw over it.
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
