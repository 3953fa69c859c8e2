// Stand-in for Minecraft's SmallFireball: a blaze's small fireball, known to the mod only by its kind and place.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.Entity;

public class SmallFireball extends Entity {
    public SmallFireball(double x, double y, double z) {
        super(x, y, z);
    }
}
