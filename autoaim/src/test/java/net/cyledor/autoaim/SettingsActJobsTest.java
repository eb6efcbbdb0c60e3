/*
 * Checks that settings changed on the screen and applied take effect in play: ignored and priority
 * types, priority mode, aim point, the view return after a kill, and the target HUD. Sessions
 * spawn mobs at x y z, hold an item, use it, and run ticks and frames. They print status, rotation
 * and HUD lines, and Game.rotations collects each yaw and pitch in output order. BOW_AT_ZOMBIE_AND
 * opens a local world with a zombie 5 blocks straight ahead and a bow in use.
 */
package net.cyledor.autoaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SettingsActJobsTest {
    private static final String BOW_AT_ZOMBIE_AND = """
            join local
            spawn zombie 0 0 5
            hold bow
            use on
            """;

    @TempDir
    Path dir;

    @Test
    void ignoredTypesAreNeverTakenAndPriorityTypesWinOverOthersInView() throws Exception {
        // Each run gets its own subdirectory, so the second run starts from default settings.
        String ignored = Game.play(dir.resolve("ignored"), """
                key K
                click Targets
                click (Search mobs)
                type zombie
                click Allowed
                click Apply
                """ + BOW_AT_ZOMBIE_AND + """
                spawn skeleton 2 0 6
                tick
                status
                """);
        // #1 and #2 follow spawn order, so with the zombie ignored the skeleton spawned second is
        // the one taken.
        assertTrue(ignored.contains("glowing: #2 Skeleton"), ignored);
        String priority = Game.play(dir.resolve("priority"), """
                key K
                click Targets
                click Passive
                click Priority
                click (Search mobs)
                type cow
                click Normal
                click Apply
                """ + BOW_AT_ZOMBIE_AND + """
                spawn cow 3 0 9
                tick
                status
                """);
        // With cow set as a priority type, the off-centre cow wins over the zombie straight ahead.
        assertTrue(priority.contains("glowing: #2 Cow"), priority);
    }

    @Test
    void closestPriorityTakesTheNearerTargetWhereCrosshairTakesTheCentredOne() throws Exception {
        // Crosshair mode takes #1, straight ahead at distance 14. After one Priority click
        // switches to Closest, the next tick takes the nearer #2 at (2, 0, 6).
        String out = Game.play(dir, """
                join local
                spawn zombie 0 0 14
                spawn zombie 2 0 6
                hold bow
                use on
                tick
                status
                key K
                click Aim
                click Priority
                click Apply
                tick
                status
                """);
        String[] glowing = out.split("glowing: ");
        assertTrue(glowing[1].startsWith("#1 Zombie") && glowing[2].startsWith("#2 Zombie"), out);
    }

    @Test
    void eachAimPointGivesItsOwnPitch() throws Exception {
        // Each run of setNextAimPoint advances the aim point once. 'look 0 0' and 'frame 30' each
        // print a rotation, so indices 0, 2 and 4 are the frames after Upper body, Centre and
        // Head.
        String setNextAimPoint = "key K\nclick Aim\nclick Aim point\nclick Apply\nlook 0 0\ntick\nframe 30\n";
        List<float[]> turns = Game.rotations(Game.play(dir, """
                join local
                spawn zombie 0 0 4
                hold iron_sword
                tick
                frame 30
                """ + setNextAimPoint + setNextAimPoint));
        float upperBody = turns.get(0)[1];
        float center = turns.get(2)[1];
        float head = turns.get(4)[1];
        // A higher point needs a smaller pitch, since in AimMathTest a target above gives a
        // negative pitch; so Centre looks lowest and Head highest.
        assertTrue(center > upperBody + 5.0F && upperBody > head + 1.0F, upperBody + " " + center + " " + head);
    }

    @Test
    void returnViewEasesBackAfterAKillOnlyWhenOn() throws Exception {
        // The zombie at x 2, z 5 lies at yaw -atan(2/5) ≈ -21.8°, so after 20 frames the yaw is
        // past -15. '%d' picks which spawned zombie is killed.
        String aimAndKill = "spawn zombie 2 0 5\nlook 0 0\ntick\nframe 20\nkill %d\ntick\nframe 40\n";
        String toggleReturnView = "key K\nclick Aim\nscroll -1\nclick Return view\nclick Apply\n";
        // Return view starts off, so the first toggle turns it on for kill 1 and the second turns
        // it off for kill 2. Rotations 0 to 2 belong to the first round and 3 to 5 to the second.
        List<float[]> turns = Game.rotations(Game.play(dir, toggleReturnView + "join local\nhold iron_sword\n"
                + aimAndKill.formatted(1) + toggleReturnView + aimAndKill.formatted(2)));
        assertTrue(turns.get(1)[0] < -15.0F && Math.abs(turns.get(2)[0]) < 0.5F, "back to yaw 0 after the kill");
        assertTrue(turns.get(4)[0] < -15.0F);
        assertEquals(turns.get(4)[0], turns.get(5)[0], 0.01F, "with return view off the view stays");
    }

    @Test
    void targetHudShowsNameThenFullThenNothing() throws Exception {
        String nextHudMode = "key K\nclick Display\nclick Target HUD\nclick Apply\ntick\nhud\n";
        // The three HUD steps move the mode from Off to Name, to Full, then back to Off; splitting
        // on the echoed hud command makes hud[1] to hud[3] their outputs.
        String[] hud = Game.play(dir, BOW_AT_ZOMBIE_AND + nextHudMode + nextHudMode + nextHudMode).split("> hud\n");
        assertTrue(hud[1].startsWith("autoaim:target_hud: Zombie\n"), hud[1]);
        // Full adds health and distance: 20.0/20.0 HP and 5.0 m for the zombie 5 blocks ahead.
        assertTrue(hud[2].startsWith("autoaim:target_hud: Zombie  20.0/20.0 HP  5.0 m"), hud[2]);
        assertTrue(!hud[3].contains("target_hud"), hud[3]);
    }
}
