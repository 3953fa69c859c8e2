// Stand-in for Minecraft's ItemEntity: a dropped item, known to the mod only by its kind and place.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;

public class ItemEntity extends Entity {
    public ItemEntity(double x, double y, double z) {
        super(x, y, z);
    }
}
