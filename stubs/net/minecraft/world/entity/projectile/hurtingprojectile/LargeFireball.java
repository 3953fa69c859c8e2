// Stand-in for Minecraft's LargeFireball: a ghast's fireball, known to the mod only by its kind and place.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.Entity;

public class LargeFireball extends Entity {
    public LargeFireball(double x, double y, double z) {
        super(x, y, z);
    }
}
