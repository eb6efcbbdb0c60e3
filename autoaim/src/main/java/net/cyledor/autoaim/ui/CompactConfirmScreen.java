/*
 * A small yes/no question in MultiplayerWarningScreen's style: a blurred, darkened background,
 * the title and the wrapped message above two buttons. The buttons call back with true and
 * false, and Escape answers false; the callback decides which screen comes next.
 */
package net.cyledor.autoaim.ui;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shows a yes/no question whose answer goes only to the callback; the screen never replaces
 * itself, so the callback must set the next screen.
 */
public final class CompactConfirmScreen extends Screen {
    private final BooleanConsumer callback;
    private final Component message;
    private final Component yes;
    private final Component no;

    public CompactConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yes, Component no) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    @Override
    protected void init() {
        int centerX = this.width / 2;
        int top = this.height / 2 + 16;
        // The two 100-pixel buttons sit 4 pixels either side of centre, leaving an 8-pixel gap: at
        // width 320, Yes spans x 56–156 and No spans 164–264.
        this.addRenderableWidget(Button.builder(this.yes, button -> this.callback.accept(true))
                .bounds(centerX - 104, top, 100, 20)
                .build());
        this.addRenderableWidget(Button.builder(this.no, button -> this.callback.accept(false))
                .bounds(centerX + 4, top, 100, 20)
                .build());
    }

    @Override
    public void onClose() {
        // Escape reports false like the No button, and nothing is closed here, so the callback
        // alone decides what replaces the dialog.
        this.callback.accept(false);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        this.extractBlurredBackground(graphics);
        // Darkens the blur with black at alpha 0x99 (153 of 255), about 60% opacity.
        graphics.fill(0, 0, this.width, this.height, 0x99000000);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // The widgets are extracted first, and the title and message are then added above the
        // buttons, at 36 and 20 pixels above centre.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        graphics.centeredText(this.font, this.title, this.width / 2, this.height / 2 - 36, Theme.TEXT);
        graphics.textWithWordWrap(this.font, this.message, this.width / 2 - 150, this.height / 2 - 20, 300, Theme.MUTED);
    }
}
