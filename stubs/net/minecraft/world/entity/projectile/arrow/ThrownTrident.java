// Stand-in for Minecraft's ThrownTrident: a thrown trident, known to the mod only by its kind and place.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;

public class ThrownTrident extends Entity {
    public ThrownTrident(double x, double y, double z) {
        super(x, y, z);
    }
}
