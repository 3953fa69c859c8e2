// Stand-in for Minecraft's PrimedTnt: lit TNT, known to the mod only by its kind and place.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class PrimedTnt extends Entity {
    public PrimedTnt(double x, double y, double z) {
        super(x, y, z);
    }
}
