/*
 * Stand-in for the game's text component: literal text, or a translation key with arguments
 * that Language resolves when the text is read.
 */
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

public final class Component {
    private final String text;
    private final Object[] args;
    private final boolean translatable;

    private Component(String text, Object[] args, boolean translatable) {
        this.text = text;
        this.args = args;
        this.translatable = translatable;
    }

    public static Component literal(String text) {
        return new Component(text, new Object[0], false);
    }

    public static Component translatable(String key, Object... args) {
        return new Component(key, args, true);
    }

    public static Component empty() {
        return literal("");
    }

    public String getString() {
        return translatable ? Language.getInstance().format(text, args) : text;
    }

    @Override
    public String toString() {
        return getString();
    }
}
