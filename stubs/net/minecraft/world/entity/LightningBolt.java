// Stand-in for Minecraft's LightningBolt: a lightning bolt, known to the mod only by its kind and place.
package net.minecraft.world.entity;

public class LightningBolt extends Entity {
    public LightningBolt(double x, double y, double z) {
        super(x, y, z);
    }
}
