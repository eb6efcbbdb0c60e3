/*
 * Holds every persisted setting as public mutable fields with their defaults, which Gson reads and
 * writes directly through ConfigManager. copy and copyFrom give the settings screen a detached
 * draft that it can edit and later swap in, and the nested AimStrength enum pairs each strength
 * level with two tuning numbers.
 */
package net.cyledor.autoaim.config;

public final class AutoAimConfig {
	/**
	 * ConfigManager treats any stored value below 4 as outdated and rewrites it to 4.
	 */
	public int configRevision = 4;
	public boolean modEnabled = true;
	/**
	 * KeybindManager registers K and J on its own and never reads these two strings.
	 */
	public String openUiKey = "K";
	public String toggleModKey = "J";
	public AimStrength aimStrength = AimStrength.HIGH;
	public double rangedRange = 24.0D;
	public double meleeRange = 8.0D;
	public double maxFovDegrees = 24.0D;
	public boolean requireLineOfSight = true;
	public boolean targetPlayers = true;
	public boolean targetInvisible = false;
	public boolean outlineSelectedTarget = true;
	public boolean aimOnlyWhileUsing = true;
	public boolean allowMeleeWeapons = true;
	public boolean allowNonWeaponItems = false;
	public boolean preferClosestTarget = false;
	public boolean showToggleNotifications = true;
	public boolean disableOnMultiplayerJoin = true;
	public boolean showServerWarning = true;
	public boolean targetHostileMobs = true;
	public boolean targetPassiveMobs = false;
	/**
	 * These link fields are saved to the JSON file too, and ConfirmLinkScreen passes them to
	 * URI.create, which throws on a malformed string.
	 */
	public String donateUrl = "https://donate.example/autoaim";
	public String bugReportCurseForgeUrl = "https://mods.example/autoaim/comments";
	public String bugReportDiscordUrl = "https://chat.example/autoaim";
	public String author = "ExampleAuthor";
	public String version = "1.0.0";

	/**
	 * Every field is a primitive, a String or an enum constant, so the copy shares nothing mutable
	 * with this object.
	 */
	public AutoAimConfig copy() {
		final var copy = new AutoAimConfig();
		copy.copyFrom(this);
		return copy;
	}

	/**
	 * A field added to the class must also be copied here, or copy() quietly resets it to its
	 * default.
	 */
	public void copyFrom(final AutoAimConfig other) {
		configRevision = other.configRevision;
		modEnabled = other.modEnabled;
		openUiKey = other.openUiKey;
		toggleModKey = other.toggleModKey;
		aimStrength = other.aimStrength;
		rangedRange = other.rangedRange;
		meleeRange = other.meleeRange;
		maxFovDegrees = other.maxFovDegrees;
		requireLineOfSight = other.requireLineOfSight;
		targetPlayers = other.targetPlayers;
		targetInvisible = other.targetInvisible;
		outlineSelectedTarget = other.outlineSelectedTarget;
		aimOnlyWhileUsing = other.aimOnlyWhileUsing;
		allowMeleeWeapons = other.allowMeleeWeapons;
		allowNonWeaponItems = other.allowNonWeaponItems;
		preferClosestTarget = other.preferClosestTarget;
		showToggleNotifications = other.showToggleNotifications;
		disableOnMultiplayerJoin = other.disableOnMultiplayerJoin;
		showServerWarning = other.showServerWarning;
		targetHostileMobs = other.targetHostileMobs;
		targetPassiveMobs = other.targetPassiveMobs;
		donateUrl = other.donateUrl;
		bugReportCurseForgeUrl = other.bugReportCurseForgeUrl;
		bugReportDiscordUrl = other.bugReportDiscordUrl;
		author = other.author;
		version = other.version;
	}

	/**
	 * Constants run from strongest to weakest, which is also the order the settings button cycles
	 * through.
	 */
	public enum AimStrength {
		SUPER_HIGH(0.76D, 2.15D),
		HIGH(0.58D, 1.95D),
		MEDIUM(0.38D, 1.55D),
		LOW(0.20D, 1.22D);

		private final double response;
		private final double stickyFovMultiplier;

		AimStrength(final double response, final double stickyFovMultiplier) {
			this.response = response;
			this.stickyFovMultiplier = stickyFovMultiplier;
		}

		public double response() {
			return response;
		}

		public double stickyFovMultiplier() {
			return stickyFovMultiplier;
		}

		public AimStrength next() {
			// Wraps past the last constant: LOW has ordinal 3, so (3 + 1) % 4 = 0 gives
			// SUPER_HIGH.
			return values()[(ordinal() + 1) % values().length];
		}
	}
}
