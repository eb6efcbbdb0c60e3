/*
 * Checks how the autoaim.json config in the game directory is created, upgraded and replaced, by
 * launching the game with Game.play and reading the file afterwards. Each test owns a fresh
 * temporary directory that every launch in it shares, so the next launch reads whatever an earlier
 * launch or write left there. file and write both work on config/autoaim.json under that
 * directory, and write creates the config folder first.
 */
package net.cyledor.autoaim;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigJobsTest {
    @TempDir
    Path dir;

    private String file() throws Exception {
        return Files.readString(dir.resolve("config/autoaim.json"));
    }

    private void write(String json) throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/autoaim.json"), json);
    }

    @Test
    void firstStartWritesTheDefaultsAndTheNextReadsTheFileAndKeysAreRegistered() throws Exception {
        String out = Game.play(dir, "status\n");
        // The status command lists both key mappings, K for the settings screen and J for the
        // toggle, in that order.
        assertTrue(out.contains("key Open AutoAim settings = K (AutoAim)\nkey Toggle AutoAim = J (AutoAim)"));
        assertTrue(file().contains("\"aimStrength\": \"HIGH\"") && file().contains("\"configRevision\": 4"));
        // Swapping HIGH for LOW between launches shows that the second launch reads the file
        // instead of rewriting the defaults, because the Aim section then reads Low.
        write(file().replace("\"HIGH\"", "\"LOW\""));
        assertTrue(Game.play(dir, "key K\nclick Aim\nscreen\n").contains("[Aim strength: Low]"));
    }

    @Test
    void olderFilesArePatchedAndWrittenBack() throws Exception {
        // This file has no configRevision field, so the launch resets targetPlayers and meleeRange
        // to true and 8.0, turns the null aimStrength into HIGH and stamps revision 4.
        write("{\"targetPlayers\": false, \"meleeRange\": 3, \"aimStrength\": null}");
        Game.play(dir, "");
        assertTrue(file().contains("\"targetPlayers\": true") && file().contains("\"meleeRange\": 8.0")
                && file().contains("\"aimStrength\": \"HIGH\"") && file().contains("\"configRevision\": 4"));
        // With configRevision 2 the launch raises the revision to 4 but keeps rangedRange 40.0 and
        // targetPlayers false as written.
        write("{\"configRevision\": 2, \"aimStrength\": \"LOW\", \"rangedRange\": 40.0, \"targetPlayers\": false}");
        Game.play(dir, "");
        assertTrue(file().contains("\"configRevision\": 4") && file().contains("\"rangedRange\": 40.0")
                && file().contains("\"targetPlayers\": false"), "a newer file keeps its values");
    }

    @Test
    void aFileThatDoesNotParseIsReplacedByTheDefaults() throws Exception {
        // Game.play asserts exit code 0, so a file that fails to parse must not stop the launch;
        // the launch overwrites it with the defaults.
        write("{ not json");
        Game.play(dir, "");
        assertTrue(file().contains("\"aimStrength\": \"HIGH\""));
    }

    @Test
    void neoForgeLoadsTheConfigAndRegistersBothKeys() throws Exception {
        // Options after the session are appended to the launch command, and here they choose the
        // NeoForge loader.
        String out = Game.play(dir, "status\n", "--loader", "neoforge");
        assertTrue(out.contains("NeoForge: registered net.cyledor.autoaim.AutoAimClientModEvents"));
        assertTrue(out.contains("key Open AutoAim settings = K (AutoAim)\nkey Toggle AutoAim = J (AutoAim)"));
        assertTrue(file().contains("\"modEnabled\": true"));
    }
}
