/*
 * Stand-in for Fabric API's payload type registry: the codec of each payload a server may send.
 */
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class PayloadTypeRegistry<B> {
    private static final PayloadTypeRegistry<RegistryFriendlyByteBuf> PLAY_S2C = new PayloadTypeRegistry<>();
    private final Map<Identifier, StreamCodec<? super B, ? extends CustomPacketPayload>> codecs = new HashMap<>();

    public static PayloadTypeRegistry<RegistryFriendlyByteBuf> playS2C() {
        return PLAY_S2C;
    }

    /**
     * A repeated id silently replaces the earlier codec here, whereas Fabric API throws on a
     * duplicate registration.
     */
    public <T extends CustomPacketPayload> void register(CustomPacketPayload.Type<T> type, StreamCodec<? super B, T> codec) {
        codecs.put(type.id(), codec);
    }

    public StreamCodec<? super B, ? extends CustomPacketPayload> codec(Identifier id) {
        return codecs.get(id);
    }
}
