/*
 * Stand-in for the game's text box: typed characters are inserted at the end up to the maximum
 * length, Backspace deletes the last one, and each change is reported to the responder.
 */
package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

public final class EditBox extends AbstractWidget {
    private String value = "";
    private Component hint = Component.empty();
    private int maxLength = 32;
    private Consumer<String> responder = text -> { };

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, message);
    }

    public void setHint(Component hint) {
        this.hint = hint;
    }

    /**
     * A value longer than a lowered limit is kept here; the game truncates it.
     */
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String text) {
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        responder.accept(value);
    }

    public void setResponder(Consumer<String> responder) {
        this.responder = responder;
    }

    /**
     * No cursor exists here, so edits happen at the end; the game's box edits at the cursor.
     */
    public void setCursorPosition(int position) {
    }

    @Override
    public boolean charTyped(CharacterEvent event) {
        if (!isFocused() || value.length() >= maxLength) {
            return false;
        }
        setValue(value + Character.toString(event.codepoint()));
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent event) {
        if (isFocused() && event.key() == GLFW.GLFW_KEY_BACKSPACE && !value.isEmpty()) {
            setValue(value.substring(0, value.length() - 1));
            return true;
        }
        return false;
    }

    @Override
    public String describe() {
        return "[" + (value.isEmpty() ? "(" + hint.getString() + ")" : value) + (isFocused() ? "_]" : "]");
    }
}
