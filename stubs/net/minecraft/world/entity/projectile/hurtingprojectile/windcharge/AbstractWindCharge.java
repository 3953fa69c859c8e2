// Stand-in for Minecraft's AbstractWindCharge: a wind charge, known to the mod only by its kind and place.
package net.minecraft.world.entity.projectile.hurtingprojectile.windcharge;

import net.minecraft.world.entity.Entity;

public abstract class AbstractWindCharge extends Entity {
    protected AbstractWindCharge(double x, double y, double z) {
        super(x, y, z);
    }
}
