// Stand-in for Minecraft's Entity: an id and a position in the level.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId = 1;
    private final int id = nextId++;
    private Vec3 position;
    private boolean alive = true;

    public Entity(double x, double y, double z) {
        setPos(x, y, z);
    }

    public int getId() {
        return id;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    /** A killed entity stays in the level (its death animation) until it is removed. */
    public boolean isAlive() {
        return alive;
    }

    public void kill() {
        alive = false;
    }

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public double distanceToSqr(Entity other) {
        return position.distanceToSqr(other.position);
    }
}
