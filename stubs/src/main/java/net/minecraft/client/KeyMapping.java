/*
 * Stand-in for the game's key mapping: a named key in a category that counts its presses until
 * they are consumed.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    private final String name;
    private final int key;
    private final Category category;
    private int clickCount;

    /**
     * The input type argument is dropped, so matches() compares key codes only; the game matches
     * scancode-type mappings by scancode instead.
     */
    public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public int getKey() {
        return key;
    }

    public Category getCategory() {
        return category;
    }

    public boolean matches(KeyEvent event) {
        return event.key() == key;
    }

    public void click() {
        clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    public record Category(Identifier id) {
        public static Category register(Identifier id) {
            return new Category(id);
        }

        public Component label() {
            return Component.translatable("key.category." + id.getNamespace() + "." + id.getPath());
        }
    }
}
