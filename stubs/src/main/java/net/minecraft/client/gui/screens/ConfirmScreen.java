/*
 * Stand-in for the game's yes/no screen: the buttons and Escape answer the callback.
 */
package net.minecraft.client.gui.screens;

import it.unimi.dsi.fastutil.booleans.BooleanConsumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class ConfirmScreen extends Screen {
    protected final BooleanConsumer callback;
    private final Component message;
    private final Component yes;
    private final Component no;

    public ConfirmScreen(BooleanConsumer callback, Component title, Component message, Component yes, Component no) {
        super(title);
        this.callback = callback;
        this.message = message;
        this.yes = yes;
        this.no = no;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(yes, button -> callback.accept(true)).bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
        addRenderableWidget(Button.builder(no, button -> callback.accept(false)).bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
    }

    @Override
    public void onClose() {
        callback.accept(false);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(font, title, width / 2, 70, 0xFFFFFFFF);
        // The message is drawn as one centred line here; the game splits a long message across
        // several lines.
        graphics.centeredText(font, message, width / 2, 90, 0xFFFFFFFF);
    }
}
