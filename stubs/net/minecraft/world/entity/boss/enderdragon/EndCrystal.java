// Stand-in for Minecraft's EndCrystal: an end crystal, known to the mod only by its kind and place.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;

public class EndCrystal extends Entity {
    public EndCrystal(double x, double y, double z) {
        super(x, y, z);
    }
}
