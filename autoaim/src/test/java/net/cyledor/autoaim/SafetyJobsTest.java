/*
 * Plays sessions that switch the mod with J and with the settings screen, on a local world or a
 * remote server, then reads the printed notifications and screen names. A remote join switches the
 * mod off, and turning it on there goes through the Multiplayer Warning screen. On the screen
 * route the server must also have sent the autoaim:opt_in payload first. Leaving ends both the
 * approval and the opt-in.
 */
package net.cyledor.autoaim;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SafetyJobsTest {
    @TempDir
    Path dir;

    @Test
    void jSwitchesTheModAndARemoteServerAsksFirst() throws Exception {
        String out = Game.play(dir, """
                join local
                key J
                hud
                key J
                hud
                join remote
                hud
                key J
                screen
                click Enable for This Session
                hud
                leave
                join local
                key J
                hud
                """);
        // Each piece after the notification prefix holds one notification, so hud[1] is the first
        // one and hud[0] is the output printed before any of them.
        String[] hud = out.split("autoaim:notifications: ");
        assertTrue(hud[1].startsWith("[AutoAim] Disabled\n") && hud[2].startsWith("[AutoAim] Enabled\n"));
        assertTrue(hud[3].startsWith("[AutoAim] Disabled on multiplayer"), "joining a server switches it off");
        assertTrue(out.contains("screen: Multiplayer Warning"), "J on a server shows the warning");
        // Enable for This Session on the warning screen turns the mod on for the current
        // connection only, which is why leave later finds it off again.
        assertTrue(hud[4].startsWith("[AutoAim] Enabled for this session"));
        assertTrue(hud[5].startsWith("[AutoAim] Enabled\n"), "leaving switched it off, so J switches it on");
    }

    @Test
    void theScreenSwitchesTheModOnOnAServerOnlyAfterItsOptIn() throws Exception {
        // The opening J turns the mod off, so the Presets button is labelled AutoAim: OFF in every
        // later click; the payload arrives while the screen is open on the server.
        String out = Game.play(dir, """
                key J
                key K
                click Presets
                join remote
                click AutoAim: OFF
                screen
                leave
                key K
                click Presets
                click AutoAim: OFF
                join remote
                click Apply
                screen
                payload autoaim:opt_in
                click Back
                click Presets
                click AutoAim: OFF
                click Apply
                screen
                click Enable for This Session
                status
                leave
                join remote
                key K
                click Presets
                click AutoAim: OFF
                """);
        assertTrue(out.contains("This server has not allowed AutoAim"), "the on/off button refuses without the opt-in");
        assertTrue(out.contains("This server has not opted in: AutoAim stays off"), "so does Apply");
        assertTrue(out.contains("screen: Multiplayer Warning"), "with the opt-in, the warning comes first");
        assertTrue(out.contains("screen: none"), "approving applies and closes the screen");
        assertTrue(Files.readString(dir.resolve("config/autoaim.json")).contains("\"modEnabled\": true"));
        // After leave and a second remote join there is no opt-in, so the last click on the on/off
        // button is reported inactive and ends the output.
        assertTrue(out.endsWith("\"AutoAim: OFF\" is inactive\n"), "the opt-in ends with the connection");
    }
}
