/*
 * Holds every persisted setting as public mutable fields with their defaults, which Gson reads and
 * writes directly through ConfigManager. copy and copyFrom give the settings screen a detached
 * draft that it can edit and later swap in, and the nested AimStrength enum pairs each strength
 * level with two tuning numbers.
 * applyPreset and matchesPreset set and check the ten aim settings a preset covers, contentEquals
 * compares every setting, and normalize mends values the screen cannot show before a save.
 */
package net.cyledor.autoaim.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.stream.Collectors;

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
	public AimPreset preset = AimPreset.BALANCED;
	public TargetPriority targetPriority = TargetPriority.CROSSHAIR;
	public AimPointMode aimPointMode = AimPointMode.UPPER_BODY;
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
	public boolean returnViewAfterKill = false;
	public TargetHudMode targetHudMode = TargetHudMode.OFF;
	/**
	 * Entity type ids such as minecraft:zombie. normalize keeps each id in its parsed form and at
	 * most once per list.
	 */
	public List<String> ignoredEntityIds = new ArrayList<>();
	public List<String> priorityEntityIds = new ArrayList<>();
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
	 * Primitives, Strings and enum constants are shared as they are, and the two id lists are
	 * copied as new lists, so the copy shares nothing mutable with this object.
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
		preset = other.preset;
		targetPriority = other.targetPriority;
		aimPointMode = other.aimPointMode;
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
		returnViewAfterKill = other.returnViewAfterKill;
		targetHudMode = other.targetHudMode;
		ignoredEntityIds = new ArrayList<>(other.ignoredEntityIds);
		priorityEntityIds = new ArrayList<>(other.priorityEntityIds);
		donateUrl = other.donateUrl;
		bugReportCurseForgeUrl = other.bugReportCurseForgeUrl;
		bugReportDiscordUrl = other.bugReportDiscordUrl;
		author = other.author;
		version = other.version;
	}

	/**
	 * Sets the preset and the ten aim settings it covers. BALANCED gives the field defaults, and
	 * CUSTOM changes only the preset field.
	 */
	public void applyPreset(final AimPreset preset) {
		this.preset = preset;
		if (preset == AimPreset.CUSTOM) {
			return;
		}
		final var subtle = preset == AimPreset.SUBTLE;
		final var strong = preset == AimPreset.STRONG;
		aimStrength = subtle ? AimStrength.LOW : strong ? AimStrength.SUPER_HIGH : AimStrength.HIGH;
		targetPriority = TargetPriority.CROSSHAIR;
		aimPointMode = AimPointMode.UPPER_BODY;
		rangedRange = subtle ? 16.0D : strong ? 32.0D : 24.0D;
		meleeRange = subtle ? 6.0D : strong ? 10.0D : 8.0D;
		maxFovDegrees = subtle ? 12.0D : strong ? 40.0D : 24.0D;
		requireLineOfSight = true;
		aimOnlyWhileUsing = true;
		allowMeleeWeapons = true;
		allowNonWeaponItems = false;
	}

	/**
	 * True when the ten aim settings equal what applyPreset(preset) would set. CUSTOM always
	 * matches.
	 */
	public boolean matchesPreset(final AimPreset preset) {
		if (preset == AimPreset.CUSTOM) {
			return true;
		}
		final var expected = new AutoAimConfig();
		expected.applyPreset(preset);
		return aimSettingsEqual(expected);
	}

	/**
	 * A field added to the class must also be compared here, or the settings screen misses edits
	 * to it.
	 */
	public boolean contentEquals(final AutoAimConfig other) {
		return configRevision == other.configRevision
				&& modEnabled == other.modEnabled
				&& Objects.equals(openUiKey, other.openUiKey)
				&& Objects.equals(toggleModKey, other.toggleModKey)
				&& preset == other.preset
				&& aimSettingsEqual(other)
				&& targetPlayers == other.targetPlayers
				&& targetInvisible == other.targetInvisible
				&& outlineSelectedTarget == other.outlineSelectedTarget
				&& preferClosestTarget == other.preferClosestTarget
				&& showToggleNotifications == other.showToggleNotifications
				&& disableOnMultiplayerJoin == other.disableOnMultiplayerJoin
				&& showServerWarning == other.showServerWarning
				&& targetHostileMobs == other.targetHostileMobs
				&& targetPassiveMobs == other.targetPassiveMobs
				&& returnViewAfterKill == other.returnViewAfterKill
				&& targetHudMode == other.targetHudMode
				&& Objects.equals(ignoredEntityIds, other.ignoredEntityIds)
				&& Objects.equals(priorityEntityIds, other.priorityEntityIds)
				&& Objects.equals(donateUrl, other.donateUrl)
				&& Objects.equals(bugReportCurseForgeUrl, other.bugReportCurseForgeUrl)
				&& Objects.equals(bugReportDiscordUrl, other.bugReportDiscordUrl)
				&& Objects.equals(author, other.author)
				&& Objects.equals(version, other.version);
	}

	/**
	 * Gives null enums their defaults and null lists an empty list, keeps only the ids that parse,
	 * in parsed form and without repeats, and holds the three ranges to the screen's slider
	 * limits.
	 */
	public void normalize() {
		if (aimStrength == null) {
			aimStrength = AimStrength.HIGH;
		}
		if (preset == null) {
			preset = AimPreset.BALANCED;
		}
		if (targetPriority == null) {
			targetPriority = TargetPriority.CROSSHAIR;
		}
		if (aimPointMode == null) {
			aimPointMode = AimPointMode.UPPER_BODY;
		}
		if (targetHudMode == null) {
			targetHudMode = TargetHudMode.OFF;
		}
		// distinct keeps the first of equal entries and the list's order.
		final UnaryOperator<List<String>> cleanIds = ids -> ids == null ? new ArrayList<>() : ids.stream()
				.map(RegistryIdUtil::parse)
				.filter(Objects::nonNull)
				.map(Object::toString)
				.distinct()
				.collect(Collectors.toCollection(ArrayList::new));
		ignoredEntityIds = cleanIds.apply(ignoredEntityIds);
		priorityEntityIds = cleanIds.apply(priorityEntityIds);
		rangedRange = Math.max(4.0D, Math.min(64.0D, rangedRange));
		meleeRange = Math.max(1.0D, Math.min(12.0D, meleeRange));
		maxFovDegrees = Math.max(1.0D, Math.min(180.0D, maxFovDegrees));
	}

	/**
	 * Compares the ten aim settings that a preset sets.
	 */
	private boolean aimSettingsEqual(final AutoAimConfig other) {
		return aimStrength == other.aimStrength
				&& targetPriority == other.targetPriority
				&& aimPointMode == other.aimPointMode
				&& Double.compare(rangedRange, other.rangedRange) == 0
				&& Double.compare(meleeRange, other.meleeRange) == 0
				&& Double.compare(maxFovDegrees, other.maxFovDegrees) == 0
				&& requireLineOfSight == other.requireLineOfSight
				&& aimOnlyWhileUsing == other.aimOnlyWhileUsing
				&& allowMeleeWeapons == other.allowMeleeWeapons
				&& allowNonWeaponItems == other.allowNonWeaponItems;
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

	/**
	 * The settings screen cycles through these in this order and skips CUSTOM, which marks a draft
	 * edited away from its preset.
	 */
	public enum AimPreset {
		BALANCED,
		SUBTLE,
		STRONG,
		CUSTOM
	}

	public enum TargetPriority {
		CROSSHAIR,
		CLOSEST
	}

	/**
	 * Each constant holds how far up the target's bounding box the aim point sits, as a fraction
	 * of its height.
	 */
	public enum AimPointMode {
		UPPER_BODY(0.82D),
		CENTER(0.5D),
		HEAD(0.9D);

		private final double heightFraction;

		AimPointMode(final double heightFraction) {
			this.heightFraction = heightFraction;
		}

		public double heightFraction() {
			return heightFraction;
		}
	}

	public enum TargetHudMode {
		OFF,
		NAME,
		FULL
	}
}
