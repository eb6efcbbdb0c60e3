/*
 * Stand-in for the game's widget: a labelled box that can be active, focused and clicked, with an
 * optional tooltip.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {
    public boolean active = true;
    protected final int x;
    protected final int y;
    private Component message;
    private Tooltip tooltip;
    private boolean focused;

    protected AbstractWidget(int x, int y, Component message) {
        this.x = x;
        this.y = y;
        this.message = message;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public Component getMessage() {
        return message;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public Tooltip getTooltip() {
        return tooltip;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }

    /** A left click on the widget. */
    public void onClick() {
    }

    public boolean keyPressed(KeyEvent event) {
        return false;
    }

    public boolean charTyped(CharacterEvent event) {
        return false;
    }

    /** What the launcher shows for this widget. */
    public String describe() {
        return "[" + message.getString() + "]" + (active ? "" : " (inactive)");
    }
}
