/*
 * Stand-in for Fabric API's client play networking: receivers of the payloads a server sends,
 * each decoded by the codec registered for its type.
 */
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;

public final class ClientPlayNetworking {
    private static final Map<Identifier, PlayPayloadHandler<?>> RECEIVERS = new HashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type, PlayPayloadHandler<T> handler) {
        if (PayloadTypeRegistry.playS2C().codec(type.id()) == null) {
            throw new IllegalArgumentException("Payload type " + type.id() + " is not registered");
        }
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    /** A payload from the server: false where no codec or receiver is registered for it. */
    @SuppressWarnings("unchecked")
    public static boolean receive(Identifier id) {
        var codec = PayloadTypeRegistry.playS2C().codec(id);
        var handler = (PlayPayloadHandler<CustomPacketPayload>) RECEIVERS.get(id);
        if (codec == null || handler == null) {
            return false;
        }
        handler.receive(codec.decode(new RegistryFriendlyByteBuf()), new Context(Minecraft.getInstance()));
        return true;
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}
