// Stand-in for Minecraft's Player: a position with a facing (yaw and pitch in degrees) and eyes at 1.62.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class Player extends Entity {
    private float yRot;
    private float xRot;

    public Player(double x, double y, double z) {
        super(x, y, z);
    }

    public float getYRot() {
        return yRot;
    }

    public Vec3 getEyePosition() {
        return position().add(new Vec3(0, 1.62, 0));
    }

    /** Turns to face the point: yaw 0 looks along +Z, 90 along -X; pitch 90 looks down. */
    public void lookAt(Vec3 point) {
        Vec3 eye = getEyePosition();
        double dx = point.x - eye.x, dy = point.y - eye.y, dz = point.z - eye.z;
        yRot = (float) Math.toDegrees(Math.atan2(-dx, dz));
        xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
    }

    public Vec3 getViewVector(float partialTick) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
}
