/*
 * Stand-in for the game's packet codec: reads a value from a packet buffer.
 */
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
    V decode(B buffer);

    /** A codec for a payload without content: it reads nothing and gives the one value. */
    static <B, V> StreamCodec<B, V> unit(V value) {
        return buffer -> value;
    }
}
