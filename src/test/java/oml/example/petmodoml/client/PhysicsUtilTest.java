package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class PhysicsUtilTest {
    private final Level world = new Level(new ResourceKey<>(Identifier.parse("minecraft:overworld")));

    private static void assertVec(double x, double y, double z, Vec3 v) {
        assertEquals(x, v.x, 1e-9);
        assertEquals(y, v.y, 1e-9);
        assertEquals(z, v.z, 1e-9);
    }

    @Test
    void axesAreCutYThenXThenZ() {
        world.setBlock(1, 64, 0);
        world.setBlock(1, 64, 3);
        // lands on the ground first, so the block beside it at y 64 stops the X move
        assertVec(0.3, -1, 0, PhysicsUtil.collide(world, new AABB(0.1, 65, 0.2, 0.7, 65.6, 0.8), new Vec3(0.5, -2, 0)));
        // moved along X first, so the block at x 1, z 3 is in the way of the Z move
        assertVec(0.5, 0, 0.2, PhysicsUtil.collide(world, new AABB(0.1, 64, 2.2, 0.7, 64.6, 2.8), new Vec3(0.5, 0, 0.5)));
    }

    @Test
    void anUnblockedAxisKeepsItsExactMotion() {
        Vec3 motion = new Vec3(0.123456789, -0.0450000001, -0.987654321);
        Vec3 moved = PhysicsUtil.collide(world, new AABB(0.1, 70, 0.1, 0.7, 70.6, 0.7), motion);
        assertEquals(motion.x, moved.x);
        assertEquals(motion.y, moved.y);
        assertEquals(motion.z, moved.z);
    }
}
