/*
 * Stand-in for the game's button: a click runs its action.
 */
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    private final OnPress onPress;

    protected Button(int x, int y, Component message, OnPress onPress) {
        super(x, y, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onClick() {
        onPress.onPress(this);
    }

    @FunctionalInterface
    public interface OnPress {
        void onPress(Button button);
    }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /**
         * Width and height are dropped here; the game's builder keeps them as the button's size
         * and click area.
         */
        public Builder bounds(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            return this;
        }

        public Button build() {
            return new Button(x, y, message, onPress);
        }
    }
}
