/*
 * Stand-in for the game's GUI draw list: it records the text and item icons drawn, with their
 * positions, for the launcher to print; fills and blur draw nothing.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class GuiGraphicsExtractor {
    public final List<Drawn> drawn = new ArrayList<>();

    public int guiWidth() {
        return Minecraft.GUI_WIDTH;
    }

    public int guiHeight() {
        return Minecraft.GUI_HEIGHT;
    }

    public void text(Font font, Component text, int x, int y, int color) {
        drawn.add(new Drawn(x, y, text.getString()));
    }

    public void centeredText(Font font, String text, int x, int y, int color) {
        drawn.add(new Drawn(x - font.width(text) / 2, y, text));
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getString(), x, y, color);
    }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color) {
        drawn.add(new Drawn(x, y, text.getString()));
    }

    public void item(ItemStack stack, int x, int y) {
        drawn.add(new Drawn(x, y, "[" + stack + "]"));
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Drawn(int x, int y, String text) {
    }
}
