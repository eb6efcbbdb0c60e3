/*
 * Reads an entity type id typed or saved as text, such as minecraft:zombie, into the game's
 * Identifier. Text that is not a valid id, and null, give null instead, so callers can drop or
 * flag the entry. Text without a colon gets the minecraft namespace, as in the game.
 */
package net.cyledor.autoaim.config;

import net.minecraft.resources.Identifier;

public final class RegistryIdUtil {
	private RegistryIdUtil() {
	}

	/**
	 * Returns null for a null value as well as for text the game does not accept as an id.
	 */
	public static Identifier parse(final String value) {
		return value == null ? null : Identifier.tryParse(value);
	}
}
