/*
 * The custom payload autoaim:opt_in, by which a server allows AutoAim for the connection. It
 * carries no data; AutoAimClient registers its codec and hands its receipt to
 * MultiplayerSafetyManager.onServerOptIn.
 */
package net.cyledor.autoaim.safety;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.cyledor.autoaim.AutoAimClient;

public record ServerOptInPayload() implements CustomPacketPayload {
	public static final Type<ServerOptInPayload> TYPE = new Type<>(Identifier.fromNamespaceAndPath(AutoAimClient.MOD_ID, "opt_in"));
	public static final StreamCodec<RegistryFriendlyByteBuf, ServerOptInPayload> CODEC = StreamCodec.unit(new ServerOptInPayload());

	@Override
	public Type<ServerOptInPayload> type() {
		return TYPE;
	}
}
