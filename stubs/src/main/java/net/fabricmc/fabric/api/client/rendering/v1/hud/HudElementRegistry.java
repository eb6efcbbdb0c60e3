/*
 * Stand-in for Fabric API's HUD layer registry: elements drawn in order, each frame.
 */
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private static final Map<Identifier, HudElement> ELEMENTS = new LinkedHashMap<>();

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        ELEMENTS.put(id, element);
    }

    public static Map<Identifier, HudElement> elements() {
        return ELEMENTS;
    }

    /** The tick counter, which the mod does not use, is passed as null. */
    @FunctionalInterface
    public interface HudElement {
        void render(GuiGraphicsExtractor graphics, Object tickCounter);
    }
}
