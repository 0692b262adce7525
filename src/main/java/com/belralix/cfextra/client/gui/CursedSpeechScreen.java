/*
 * Shows a column of five command buttons. Clicking one sends a CursedSpeechPacket carrying that
 * button's number, 0 to 4, to the server through CFExtraMod.CHANNEL, then calls m_7379_ on the
 * screen. The render pass darkens the whole screen before the buttons are drawn.
 */
package com.belralix.cfextra.client.gui;

import com.belralix.cfextra.CFExtraMod;
import com.belralix.cfextra.network.CursedSpeechPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class CursedSpeechScreen extends Screen {
    public CursedSpeechScreen() {
        super(Component.m_237113_("Cursed Speech"));
    }

    @Override
    protected void m_7856_() {
        int centerX = this.f_96543_ / 2;
        int centerY = this.f_96544_ / 2;
        // The 100-wide buttons are stacked 25 apart, so the five span 4*25+20 = 120 pixels, from
        // centerY-70 to centerY+50, and run from centerX-60 to centerX+40.
        int left = centerX - 60;
        int top = centerY - 70;

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Don't Move"), button -> sendCommand(0)).m_252987_(left, top, 100, 20)
                        .m_253136_());

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Explode"), button -> sendCommand(1)).m_252987_(left, top + 25, 100, 20)
                        .m_253136_());

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Sleep"), button -> sendCommand(2)).m_252987_(left, top + 50, 100, 20)
                        .m_253136_());

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Die"), button -> sendCommand(3)).m_252987_(left, top + 75, 100, 20)
                        .m_253136_());

        this.m_142416_(
                Button.m_253074_(Component.m_237113_("Fall Down"), button -> sendCommand(4)).m_252987_(left, top + 100, 100, 20)
                        .m_253136_());
    }

    /**
     * Only the number is sent, so each label's meaning rests on the number paired with it in the
     * buttons above.
     */
    private void sendCommand(int command) {
        CFExtraMod.CHANNEL.sendToServer(new CursedSpeechPacket(command));
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        this.m_280273_(guiGraphics);
        // Both gradient ends are the same half-transparent black, so the fill is flat.
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0x80000000, 0x80000000); // Dark overlay

        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
