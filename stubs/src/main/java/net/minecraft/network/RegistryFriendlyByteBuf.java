/*
 * Stand-in for the game's packet buffer; the payloads the stand-in host sends carry no bytes.
 */
package net.minecraft.network;

public final class RegistryFriendlyByteBuf {
}
