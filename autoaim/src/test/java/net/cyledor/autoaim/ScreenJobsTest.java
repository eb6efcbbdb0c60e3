/*
 * Plays settings-screen sessions and checks the text of each screen dump: buttons in square
 * brackets, sliders in angle brackets, and '(inactive)' after disabled widgets. play starts every
 * session on a local world with the screen just opened by K. It fails the test on any click that
 * found no widget or hit an inactive one. config seeds the file before a launch, has names each
 * missing fragment in its failure message, and tests pick dumps by their index among the session's
 * screen and status commands.
 */
package net.cyledor.autoaim;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the settings screen that K opens through the launcher, as a user does. */
class ScreenJobsTest {
    @TempDir
    Path dir;

    /** Plays the session and returns the output of each "screen" and "status" command in order. */
    private String[] play(String session) throws Exception {
        String out = Game.play(dir, "join local\nkey K\n" + session);
        assertFalse(out.contains("no widget") || out.contains("is inactive"), out);
        // The output echoes each command after '\n> ', so each split piece begins with its
        // command; keeping only the screen and status pieces makes s[i] the i-th such dump.
        return Arrays.stream(out.split("\n> ")).filter(s -> s.startsWith("screen\n") || s.startsWith("status\n"))
                .toArray(String[]::new);
    }

    private void config(String fields) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The fixed fields carry configRevision 4, the revision a first start writes, ahead of the
        // test's own fields.
        Files.writeString(dir.resolve("config/autoaim.json"),
                "{\"aimStrength\": \"HIGH\", \"configRevision\": 4, \"rangedRange\": 24.0, " + fields + "}");
    }

    private static void has(String text, String... parts) {
        for (String part : parts) {
            assertTrue(text.contains(part), () -> "no " + part + " in\n" + text);
        }
    }

    @Test
    void kOpensAndClosesTheScreenButIsTypedIntoTheSearch() throws Exception {
        // Once the search field has focus, K is typed as text, so s[2] still shows the screen with
        // 'k_' in the field.
        String[] s = play("screen\nkey K\nstatus\nkey K\nclick Targets\nclick Search\nkey K\nscreen\n");
        has(s[0], "screen: AutoAim", "[Presets]  [Aim]\n  [Targets]  [Display]\n  [Safety]");
        has(s[1], "screen: none");
        has(s[2], "screen: AutoAim", "[k_]");
    }

    @Test
    void presetsSwitchTheModAndCycleThePresets() throws Exception {
        // Four Preset clicks go Subtle, Strong, Balanced, Subtle. So the Aim section in s[6]
        // carries Subtle's Low strength and its ranges of 16 and 6; s[5] is not checked.
        String[] s = play("click Presets\nscreen\nclick ON\nscreen\n" + "click Preset:\nscreen\n".repeat(4)
                + "click Back\nclick Aim\nscreen\n");
        // The mod starts ON with Balanced, and Apply stays inactive until an edit; turning the mod
        // off in s[1] makes it active.
        has(s[0], "[AutoAim: ON]  [Preset: Balanced]", "[Apply] (inactive)");
        has(s[1], "[AutoAim: OFF]", "[Apply]  [Bug Report]");
        has(s[2], "[Preset: Subtle]");
        has(s[3], "[Preset: Strong]");
        has(s[4], "[Preset: Balanced]");
        has(s[6], "[Aim strength: Low]", "<Ranged range: 16>", "<Melee range: 6>");
    }

    @Test
    void aimRowsCycleSlideAndToggleAndMarkThePresetCustom() throws Exception {
        // Each click moves one Aim row to its next value: strength from High to Medium, priority
        // to Closest, aim point to Centre, and line of sight off.
        String[] s = play("click Aim\nslide View 0.5\nscreen\nclick strength\nclick Priority\nclick Aim point\n"
                + "slide Ranged 0.5\nslide Melee 0.3\nclick Line of sight\nscreen\nscroll -1\nclick Return\nscreen\n"
                + "click Back\nclick Presets\nscreen\n");
        has(s[0], "<View angle: 91>", "[Apply]  [Bug Report]");
        has(s[1], "[Aim strength: Medium]  [Priority: Closest]", "[Aim point: Centre]  <Ranged range: 36>",
                "<Melee range: 4>  <View angle: 91>", "[Line of sight: OFF]");
        // Return view sits below the visible rows until scroll -1, and that scroll in turn moves
        // Aim strength out of view.
        assertFalse(s[1].contains("Return view"), s[1]);
        has(s[2], "[Return view: ON]");
        assertFalse(s[2].contains("Aim strength"), s[2]);
        // The edits no longer match any preset, so Presets shows Custom.
        has(s[3], "[Preset: Custom]");
    }

    @Test
    void targetsToggleListSearchFilterAndKeepEachIdInOneList() throws Exception {
        // The seeded othermod:ghost is ignored, so s[0] counts one ignored id and shows the modded
        // row for it.
        config("\"ignoredEntityIds\": [\"othermod:ghost\"]");
        String[] s = play("click Targets\nscreen\nclick Hostile\nclick Passive\nclick Players\nclick Invisible\n"
                + "click Search\ntype zom\nscreen\nclick Allowed\nscreen\nclick Priority\nclick Normal\nscreen\n"
                + "click ×\nclick [All]\nclick [Hostile]\nscreen\nclick [Passive]\nclick [Players]\nscreen\n"
                + "click Search\ntype qqq\nscreen\nclick Show all\nscreen\n");
        has(s[0], "[minecraft:zombie_spawn_egg]  Zombie  [Allowed]", "[minecraft:player_head]  Player",
                "[minecraft:name_tag]  othermod  [Ignored]", "[Ignored (1)] (inactive)", "[Hostile: ON]", "[All]");
        assertFalse(s[0].contains("Arrow"), s[0]);
        has(s[1], "[Hostile: OFF]", "[Passive: ON]", "[Players: OFF]", "[Invisible: ON]", "Zombie  [Allowed]");
        assertFalse(s[1].contains("Cow"), s[1]);
        // Ignoring the zombie raises the ignored count to 2. Making it a priority type in s[3]
        // drops that count back to 1 while Priority counts 1, because an id is held in one list at
        // a time.
        has(s[2], "[Ignored (2)] (inactive)", "Zombie  [Ignored]");
        has(s[3], "[Ignored (1)]\n", "[Priority (1)] (inactive)", "Zombie  [Priority]");
        // The × clears the search. Each click on the category button moves it to the next
        // category, so two clicks from All land on Passive, which hides Zombie, and two more land
        // on Modded.
        has(s[4], "[(Search mobs)]", "[Passive]", "Cow", "Sheep");
        assertFalse(s[4].contains("Zombie"), s[4]);
        has(s[5], "[Modded]", "othermod  [Normal]");
        assertFalse(s[5].contains("Cow"), s[5]);
        // A search with no match shows a message and a Show all button; in s[7] that button brings
        // back All and the full list.
        has(s[6], "No mobs match", "[Show all]");
        has(s[7], "[All]", "Zombie  [Priority]", "Cow  [Normal]");
        assertFalse(s[7].contains("No mobs match"), s[7]);
    }

    @Test
    void displayAndSafetyTogglesFlipAndTheHudCycles() throws Exception {
        String[] s = play("click Display\nclick Outline\nclick Target HUD\nscreen\nclick Target HUD\nscreen\n"
                + "click Target HUD\nclick Notifications\nscreen\nclick Back\nclick Safety\nclick Off on join\n"
                + "click Server warning\nscreen\n");
        has(s[0], "[Outline: OFF]  [Target HUD: Name]");
        has(s[1], "[Target HUD: Full]");
        has(s[2], "[Target HUD: Off]", "[Notifications: OFF]");
        has(s[3], "[Off on join: OFF]  [Server warning: OFF]");
    }

    @Test
    void applyResetBackAndEscapeDiscard() throws Exception {
        Path file = dir.resolve("config/autoaim.json");
        // Inside a section, the first Escape returns to the section list. With an unapplied edit,
        // a second Escape asks whether to discard, and Discard closes without saving, so the file
        // keeps disableOnMultiplayerJoin true.
        String[] s = play("screen\nclick Safety\nclick Off on join\nkey ESCAPE\nscreen\nkey ESCAPE\nscreen\n"
                + "click Keep Editing\nscreen\nkey ESCAPE\nclick Discard\nstatus\n");
        has(s[0], "[Apply] (inactive)");
        has(s[1], "Choose a section", "[Apply]  [Bug Report]");
        has(s[2], "screen: Discard Changes", "[Discard]  [Keep Editing]");
        has(s[3], "screen: AutoAim", "Choose a section");
        has(s[4], "screen: none");
        has(Files.readString(file), "\"disableOnMultiplayerJoin\": true");
        // This run uses the same directory, so it starts from the file left by the first run.
        // Reset, asked from Display, turns Outline back on but keeps the earlier AutoAim OFF
        // pending, so Apply stays active and the file ends with modEnabled false.
        s = play("click Presets\nclick ON\nclick Back\nclick Display\nclick Outline\nclick [Reset]\nscreen\n"
                + "click [Reset]\nscreen\nclick Apply\nstatus\n");
        has(s[0], "screen: Reset Settings", "[Reset]  [Cancel]");
        has(s[1], "[Outline: ON]", "[Apply]  [Bug Report]");
        has(s[2], "screen: none");
        has(Files.readString(file), "\"modEnabled\": false", "\"outlineSelectedTarget\": true");
    }

    @Test
    void donateAndBugReportAskAndReturn() throws Exception {
        config("\"donateUrl\": \"https://give.example/aa\", \"version\": \"2.5.0\", \"author\": \"Someone\"");
        String out = Game.play(dir, "join local\nkey K\nclick Donate\nscreen\nclick Open\nscreen\nclick Bug Report\n"
                + "screen\nclick Cancel\nscreen\n");
        has(out, "browser opens https://give.example/aa");
        // This test calls Game.play directly so it can check the browser line, so it filters the
        // screen dumps itself.
        String[] s = Arrays.stream(out.split("\n> ")).filter(b -> b.startsWith("screen\n")).toArray(String[]::new);
        has(s[0], "https://give.example/aa", "[Open]  [Cancel]");
        has(s[1], "screen: AutoAim", "Choose a section");
        // The Bug Report screen shows the version and author read from the seeded file.
        has(s[2], "[CurseForge Comments]", "[Discord Server]", "AutoAim v2.5.0 by Someone");
        has(s[3], "screen: AutoAim", "Choose a section");
    }
}
