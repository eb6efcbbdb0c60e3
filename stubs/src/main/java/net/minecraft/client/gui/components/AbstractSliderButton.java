/*
 * Stand-in for the game's slider: a position from 0 to 1 that the subclass turns into a value.
 */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Drags the handle to a position from 0 to 1. */
    public void slideTo(double position) {
        value = Math.max(0.0, Math.min(1.0, position));
        applyValue();
        updateMessage();
    }

    @Override
    public String describe() {
        return "<" + getMessage().getString() + ">";
    }
}
