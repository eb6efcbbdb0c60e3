/*
 * Loads and saves the single live AutoAimConfig as pretty-printed JSON in autoaim.json under the
 * game's config directory, and keeps it in memory for the rest of the code to read through get().
 * load() writes defaults when no file exists, or else parses the file and patches settings for
 * older layouts. Any read or parse failure replaces the file with defaults.
 */
package net.cyledor.autoaim.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private final Path path = FabricLoader.getInstance().getConfigDir().resolve("autoaim.json");
	private AutoAimConfig config = new AutoAimConfig();

	public AutoAimConfig get() {
		return config;
	}

	public void replace(final AutoAimConfig value) {
		config = value;
	}

	public void load() {
		if (!Files.exists(path)) {
			save();
			return;
		}

		try {
			final var json = JsonParser.parseString(Files.readString(path)).getAsJsonObject();
			// Detect older config files so missing settings get their defaults
			final var legacyConfig = !json.has("aimStrength");
			final var needsRevisionTwoDefaults = !json.has("configRevision");
			final var needsRevisionThreeDefaults = !json.has("rangedRange");
			// A file without the configRevision key also counts as older than revision 4; keys
			// absent from the file keep the field initializers' defaults, because Gson builds the
			// object through its no-argument constructor.
			final var needsRevisionFourDefaults = !json.has("configRevision") || json.get("configRevision").getAsInt() < 4;
			config = GSON.fromJson(json, AutoAimConfig.class);
			if (config == null) {
				config = new AutoAimConfig();
			}
			// A JSON null, or a strength name with no matching constant, leaves this field null
			// after Gson.
			if (config.aimStrength == null) {
				config.aimStrength = AutoAimConfig.AimStrength.HIGH;
			}
			if (legacyConfig) {
				config.rangedRange = 24.0D;
				config.meleeRange = 8.0D;
			}
			// These blocks overwrite values the file does hold, not only absent ones: a file
			// without configRevision that stored targetPlayers as false comes back with it set to
			// true.
			if (needsRevisionTwoDefaults) {
				config.configRevision = 2;
				config.targetPlayers = true;
				config.aimOnlyWhileUsing = true;
				config.showToggleNotifications = true;
				config.allowMeleeWeapons = true;
				config.allowNonWeaponItems = false;
			}
			// A file lacking configRevision always triggers the revision-four block as well, so
			// settings patched here or above reach disk.
			if (needsRevisionThreeDefaults) {
				config.configRevision = 3;
				config.rangedRange = 24.0D;
				config.meleeRange = 8.0D;
				config.showToggleNotifications = true;
				config.allowMeleeWeapons = true;
				config.allowNonWeaponItems = false;
				save();
			}
			if (needsRevisionFourDefaults) {
				config.configRevision = 4;
				save();
			}
		} catch (final IOException | RuntimeException exception) {
			config = new AutoAimConfig();
			save();
		}
	}

	public void save() {
		try {
			Files.createDirectories(path.getParent());
			Files.writeString(path, GSON.toJson(config));
		} catch (final IOException exception) {
			// Wraps the I/O failure in an unchecked exception, so callers such as the settings
			// screen's Done button receive a runtime exception.
			throw new IllegalStateException("Could not save " + path, exception);
		}
	}

	/**
	 * Discards every setting, modEnabled included, and writes the defaults at once.
	 */
	public void reset() {
		config = new AutoAimConfig();
		save();
	}
}
