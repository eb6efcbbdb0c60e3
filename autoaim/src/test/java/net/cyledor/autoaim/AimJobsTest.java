/*
 * Runs scripted game sessions and checks when aiming happens, which entity becomes the target and
 * what the player sees. Each test gives Game.play a text script of setup and input steps along
 * with its own directory, and gets back the session's text output. Aiming checks read that output
 * through Game.rotations, taking [0] of an entry as yaw and [1] as pitch. Target checks split it
 * on "glowing: ", so element n is what the nth status step reported. Settings are changed
 * mid-script by opening the menu with key K, clicking entries and then clicking Apply.
 */
package net.cyledor.autoaim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AimJobsTest {
    /**
     * JUnit injects a fresh temporary directory for each test method and deletes it afterwards, so
     * no test shares that directory with another.
     */
    @TempDir
    Path dir;

    @Test
    void bowAimsWhileDrawnAndLeadsAMovingTargetAndChargedCrossbowAimsUndrawn() throws Exception {
        List<float[]> turns = Game.rotations(Game.play(dir, """
                join local
                spawn zombie 3 0 10
                hold bow
                tick
                frame 5
                use on
                tick
                frame 10
                use off
                tick
                frame 5
                hold crossbow charged
                move 1 0.3 0 0
                tick
                frame 10
                """));
        assertEquals(0.0F, turns.get(0)[0], "an undrawn bow does not aim");
        // Looking straight at the zombie at x 3, z 10 is a yaw of about -16.7 (the arctangent of
        // 0.3). The bound of -12 therefore accepts a turn that has started but not yet arrived.
        assertTrue(turns.get(1)[0] < -12.0F && turns.get(1)[1] < 0.0F, "turns right and up toward the zombie");
        assertEquals(turns.get(1)[0], turns.get(2)[0], "releasing the bow stops the aim");
        // The zombie stands at x 3.3 after the tick: looking at it is yaw -18.3; the aim leads it.
        assertTrue(turns.get(3)[0] < -19.0F, "the charged crossbow leads the moving zombie: " + turns.get(3)[0]);
    }

    @Test
    void meleeAimsWithinMeleeRangeAndOtherItemsOnlyWhenAllowed() throws Exception {
        List<float[]> turns = Game.rotations(Game.play(dir, """
                join local
                spawn zombie 3 0 12
                hold iron_sword
                tick
                frame 3
                spawn zombie 2 0 5
                tick
                frame 3
                look 0 0
                hold stick
                tick
                frame 3
                key K
                click Aim
                click Any item
                click Apply
                hold stick
                tick
                frame 3
                look 0 0
                hold empty
                tick
                frame 3
                """));
        assertEquals(0.0F, turns.get(0)[0], "12 blocks is beyond the melee range");
        // The zombie at x 2, z 5 lies about 21.8 degrees to the right. Any yaw below -2 shows that
        // the turn has begun.
        assertTrue(turns.get(1)[0] < -2.0F, "the sword aims at the zombie 5 blocks away");
        assertEquals(0.0F, turns.get(3)[0], "a stick does not aim by default");
        assertTrue(turns.get(4)[0] < -2.0F, "a stick aims once any item is allowed");
        assertEquals(0.0F, turns.get(6)[0], "an empty hand never aims");
    }

    @Test
    void targetChoiceSkipsInvalidTargetsAndKeepsTheCurrentOneUnlessClearlyBetter() throws Exception {
        String out = Game.play(dir, """
                join local
                spawn zombie 0 0 30
                spawn zombie 10 0 3
                wall -4 0 9 -2 3 9.5
                spawn zombie -3 0 12
                spawn zombie 1 0 5
                invisible 4
                spawn cow 0 0 6
                spawn villager -0.5 0 6
                hold bow
                use on
                tick
                status
                spawn zombie 0.5 0 8
                tick
                spawn zombie 0.45 0 8
                tick
                status
                spawn zombie 0 0 8
                tick
                status
                """);
        // Element 0 is the output before the first status step. The #numbers follow spawn order:
        // the invisible zombie is 4, the cow 5 and the villager 6, then the zombies at z 8 are 7,
        // 8 and 9.
        String[] glowing = out.split("glowing: ");
        assertTrue(glowing[1].startsWith("none"), "out of range, outside the view, behind a wall, invisible, passive, villager");
        assertTrue(glowing[2].startsWith("#7 Zombie"), "a marginally better zombie does not take over");
        assertTrue(glowing[3].startsWith("#9 Zombie"), "a clearly better zombie does");
    }

    @Test
    void turningByHandDropsTheTargetAndTheOutlineFollowsItsSetting() throws Exception {
        String out = Game.play(dir, """
                join local
                spawn zombie 1 0 5
                hold iron_sword
                tick
                frame 3
                status
                look 40 0
                frame 3
                status
                look 0 0
                key K
                click Display
                click Outline
                click Apply
                tick
                frame 3
                status
                """);
        String[] glowing = out.split("glowing: ");
        assertTrue(glowing[1].startsWith("#1 Zombie"));
        // After a turn by hand, the next status must directly follow a view of yaw 40 and pitch 0,
        // so the aim has not pulled the camera back.
        assertTrue(glowing[2].startsWith("none") && out.contains("yaw 40.00 pitch 0.00\n> status"), "the view stays where the player turned it");
        assertTrue(glowing[3].startsWith("none"), "no outline when it is switched off");
        // The outline setting only hides the highlight; a zombie is still being aimed at.
        assertTrue(Game.rotations(out).get(6)[0] < -2.0F, "the zombie is still aimed at");
    }
}
