/*
 * Stand-in for the game's spawn categories; all but monsters count as friendly.
 */
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER(false),
    CREATURE(true),
    MISC(true);

    private final boolean friendly;

    MobCategory(boolean friendly) {
        this.friendly = friendly;
    }

    public boolean isFriendly() {
        return friendly;
    }
}
