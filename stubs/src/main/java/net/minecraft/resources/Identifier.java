/*
 * Stand-in for the game's Identifier: a namespace:path id. Text without a colon gets the
 * minecraft namespace, as in the game.
 */
package net.minecraft.resources;

import java.util.regex.Pattern;

public final class Identifier {
    private static final Pattern NAMESPACE = Pattern.compile("[a-z0-9_.-]+");
    private static final Pattern PATH = Pattern.compile("[a-z0-9_./-]+");
    private final String namespace;
    private final String path;

    private Identifier(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        if (!NAMESPACE.matcher(namespace).matches() || !PATH.matcher(path).matches()) {
            throw new IllegalArgumentException("Not a valid id: " + namespace + ":" + path);
        }
        return new Identifier(namespace, path);
    }

    /** Returns null where the text is not a valid id. */
    public static Identifier tryParse(String text) {
        int colon = text.indexOf(':');
        // A leading colon, as in ":stone", leaves an empty namespace here and gives null, whereas
        // the game falls back to minecraft.
        String namespace = colon < 0 ? "minecraft" : text.substring(0, colon);
        String path = text.substring(colon + 1);
        return NAMESPACE.matcher(namespace).matches() && PATH.matcher(path).matches()
                ? new Identifier(namespace, path) : null;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Identifier id && id.namespace.equals(namespace) && id.path.equals(path);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
