/*
 * Shared ARGB text colours for the screens; the class cannot be instantiated.
 */
package net.cyledor.autoaim.ui;

public final class Theme {
    public static final int TEXT = 0xFFFFFFFF;
    public static final int MUTED = 0xFFE0E0E0;
    public static final int SECTION = 0xFFFFFFFF;

    private Theme() {
    }
}
