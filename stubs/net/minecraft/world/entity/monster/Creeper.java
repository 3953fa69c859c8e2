// Stand-in for Minecraft's Creeper: lit by flint and steel or swelling before it explodes.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Entity;

public class Creeper extends Entity {
    private boolean ignited;

    public Creeper(double x, double y, double z, boolean ignited) {
        super(x, y, z);
        this.ignited = ignited;
    }

    public boolean isIgnited() {
        return ignited;
    }

    /** The player stepped away: the creeper stops swelling and stays. */
    public void calm() {
        ignited = false;
    }

    /** How far the fuse has swelled (0 to 1); a lit creeper swells at once in this stand-in. */
    public float getSwelling(float partialTick) {
        return ignited ? 1f : 0f;
    }
}
