/*
 * Checks the AutoAimConfig operations applyPreset and matchesPreset, normalize, and copy with
 * contentEquals. aim lists the ten aim settings in a fixed order, so a whole preset compares in
 * one assertEquals.
 */
package net.cyledor.autoaim.config;

import static net.cyledor.autoaim.config.AutoAimConfig.AimPointMode.*;
import static net.cyledor.autoaim.config.AutoAimConfig.AimPreset.*;
import static net.cyledor.autoaim.config.AutoAimConfig.AimStrength.*;
import static net.cyledor.autoaim.config.AutoAimConfig.TargetHudMode.*;
import static net.cyledor.autoaim.config.AutoAimConfig.TargetPriority.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

class AutoAimConfigTest {
    private static List<Object> aim(AutoAimConfig c) {
        return List.of(c.aimStrength, c.targetPriority, c.aimPointMode, c.rangedRange, c.meleeRange, c.maxFovDegrees,
                c.requireLineOfSight, c.aimOnlyWhileUsing, c.allowMeleeWeapons, c.allowNonWeaponItems);
    }

    @Test
    void presetsSetOnlyTheTenAimSettings() {
        AutoAimConfig c = new AutoAimConfig();
        c.targetPriority = CLOSEST;
        c.aimPointMode = HEAD;
        c.requireLineOfSight = c.aimOnlyWhileUsing = c.allowMeleeWeapons = c.outlineSelectedTarget = false;
        c.allowNonWeaponItems = true;
        c.targetHudMode = FULL;
        // The fields set above differ from SUBTLE, so each of them must be overwritten; outline
        // and HUD mode sit outside the ten and must survive.
        c.applyPreset(SUBTLE);
        assertEquals(List.of(LOW, CROSSHAIR, UPPER_BODY, 16.0, 6.0, 12.0, true, true, true, false), aim(c));
        assertFalse(c.outlineSelectedTarget);
        assertEquals(FULL, c.targetHudMode);
        c.applyPreset(STRONG);
        assertEquals(List.of(SUPER_HIGH, CROSSHAIR, UPPER_BODY, 32.0, 10.0, 40.0, true, true, true, false), aim(c));
        assertTrue(c.matchesPreset(STRONG));
        assertFalse(c.matchesPreset(SUBTLE));
        // Changing one aim setting, melee 9 against STRONG's 10, breaks the match, and CUSTOM then
        // matches.
        c.meleeRange = 9;
        assertFalse(c.matchesPreset(STRONG));
        assertTrue(c.matchesPreset(CUSTOM));
        AutoAimConfig before = c.copy();
        // Applying CUSTOM changes only the preset field, so the earlier copy with its preset set
        // to CUSTOM is content-equal.
        c.applyPreset(CUSTOM);
        assertEquals(CUSTOM, c.preset);
        before.preset = CUSTOM;
        assertTrue(before.contentEquals(c));
    }

    @Test
    void normalizeMendsNullsIdsAndRanges() {
        AutoAimConfig c = new AutoAimConfig();
        c.aimStrength = null;
        c.preset = null;
        c.targetPriority = null;
        c.aimPointMode = null;
        c.targetHudMode = null;
        c.ignoredEntityIds = null;
        // Expected result: zombie gains the minecraft namespace, Bad Id and null are dropped, cow
        // stays, and the later minecraft:zombie is dropped as a duplicate, giving
        // [minecraft:zombie, minecraft:cow].
        c.priorityEntityIds = new ArrayList<>(Arrays.asList("zombie", "Bad Id", null, "minecraft:cow", "minecraft:zombie"));
        c.rangedRange = 100;
        c.meleeRange = 0;
        c.maxFovDegrees = 500;
        c.normalize();
        // Null enums fall back to HIGH, BALANCED, CROSSHAIR, UPPER_BODY and OFF, and the null list
        // becomes empty.
        assertEquals(List.of(HIGH, BALANCED, CROSSHAIR, UPPER_BODY, OFF),
                List.of(c.aimStrength, c.preset, c.targetPriority, c.aimPointMode, c.targetHudMode));
        assertEquals(List.of(), c.ignoredEntityIds);
        assertEquals(List.of("minecraft:zombie", "minecraft:cow"), c.priorityEntityIds);
        // Out-of-range values are clamped: ranged to 4..64, melee to 1..12 and FOV to 1..180. The
        // two passes show this: 100→64, 0→1, 500→180, then 1→4, 50→12, 0→1.
        assertEquals(List.of(64.0, 1.0, 180.0), List.of(c.rangedRange, c.meleeRange, c.maxFovDegrees));
        c.rangedRange = 1;
        c.meleeRange = 50;
        c.maxFovDegrees = 0;
        c.normalize();
        assertEquals(List.of(4.0, 12.0, 1.0), List.of(c.rangedRange, c.meleeRange, c.maxFovDegrees));
    }

    @Test
    void copyIsDetachedAndContentEqualsSeesNewFields() {
        AutoAimConfig a = new AutoAimConfig();
        a.priorityEntityIds.add("minecraft:zombie");
        a.returnViewAfterKill = true;
        a.targetHudMode = FULL;
        a.targetPriority = CLOSEST;
        assertTrue(a.contentEquals(a.copy()));
        // Each change on its own must make contentEquals false, so list contents and each of these
        // fields take part in the comparison.
        List<Consumer<AutoAimConfig>> changes = List.of(c -> c.ignoredEntityIds.add("minecraft:cow"),
                c -> c.priorityEntityIds.clear(), c -> c.returnViewAfterKill = false, c -> c.targetHudMode = NAME,
                c -> c.targetPriority = CROSSHAIR, c -> c.aimPointMode = HEAD, c -> c.preset = CUSTOM);
        for (Consumer<AutoAimConfig> change : changes) {
            AutoAimConfig b = a.copy();
            change.accept(b);
            assertFalse(a.contentEquals(b));
        }
        // The list edits went only to copies, so a's lists stay as set, which shows each copy has
        // lists of its own.
        assertEquals(List.of("minecraft:zombie"), a.priorityEntityIds);
        assertEquals(List.of(), a.ignoredEntityIds);
    }
}
