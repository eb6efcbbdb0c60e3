/*
 * Stand-in for Fabric API's level render event fired as main level rendering starts; the render
 * context, which the mod does not use, is passed as null.
 */
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    public static final Event<StartMain> START_MAIN = new Event<>(handlers -> context -> handlers.forEach(h -> h.onStartMain(context)));

    private LevelRenderEvents() {
    }

    @FunctionalInterface
    public interface StartMain {
        void onStartMain(Object context);
    }
}
