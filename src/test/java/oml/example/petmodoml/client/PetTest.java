/*
 * Drives single Pet objects with no running game. Each test has a bare Level, a Player at 0.5 64
 * 0.5, and a default PetConfig loaded from a fresh temp directory, and calls Pet.tick with the pet
 * as the only entry in the list. Tests change config fields or pet fields such as mode and
 * modeTimer, then check the pet's state after a counted number of ticks.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetTest {
    private final Level world = new Level(new ResourceKey<>(Identifier.parse("minecraft:overworld")));
    private final Player player = new Player(0.5, 64, 0.5);
    private PetConfig config;

    @BeforeEach
    void defaults(@TempDir Path gameDir) {
        FabricLoader.setup(gameDir);
        // Tests change fields of this loaded config and expect the pet's ticks to use them, so it
        // is reloaded from a new directory for every test.
        config = PetConfig.load();
    }

    private void tick(Pet pet, int n) {
        for (int i = 0; i < n; i++) {
            pet.tick(player, 0, List.of(pet), world);
        }
    }

    private static double speed(Pet p) {
        return Math.sqrt(p.vx * p.vx + p.vy * p.vy + p.vz * p.vz);
    }

    @Test
    void unknownSizeFallsBackToNormal() {
        Pet pet = new Pet("Bob", 0, 0, 65, 0);
        // small takes its multiplier from config. An unknown name falls back to normal at 1.0.
        pet.setSize("small");
        assertEquals(config.sizeSmall, pet.sizeMul);
        pet.setSize("huge");
        assertEquals("normal", pet.sizeName);
        assertEquals(1.0, pet.sizeMul);
    }

    @Test
    void velocityChangeIsHeldToMaxAccelUnlessFlung() {
        // Steering and top speed are raised, so only maxAccel can limit the first tick's speed-up
        // from rest.
        config.steer = 0.5;
        config.maxSpeed = 1.5;
        Pet pet = new Pet("Bob", 0, 10.5, 65, 0.5);
        tick(pet, 1);
        assertTrue(speed(pet) <= config.maxAccel + 1e-9, "held: " + speed(pet));
        pet.knockback(new Vec3(0, 1, 0));
        // no horizontal direction: thrown along +Z
        assertEquals(0, pet.vx);
        assertEquals(config.hitPower, pet.vz);
        assertEquals(config.hitVertical, pet.vy);
        tick(pet, 1);
        // The tick after a knockback is not held to maxAccel, so speed stays above 0.5.
        assertTrue(speed(pet) > 0.5, "flung: " + speed(pet));
    }

    @Test
    void blastLiesDownForDownMinTicksWhenMaxIsSmaller() {
        config.downMinTicks = 40;
        config.downMaxTicks = 10;
        Pet pet = new Pet("Bob", 0, 3.5, 64, 3.5);
        pet.blast(0, 0, 0, 0, 0);
        // With max below min, the downtime is downMinTicks, 40. Pitch is still rising at tick 40
        // and y stays at 64; on tick 41 the pet flies again and pitch falls.
        tick(pet, 39);
        float p39 = pet.pitch;
        tick(pet, 1);
        float p40 = pet.pitch;
        assertEquals(64, pet.y, 1e-9);
        tick(pet, 1);
        // lying down turns the pet face down towards 82°; flying again turns it back
        assertTrue(p40 > p39 && pet.pitch < p40, p39 + " " + p40 + " " + pet.pitch);
    }

    @Test
    void scaleAndYawCurves() {
        Pet pet = new Pet("Bob", 0, 0.5, 65.1, 3.5);
        // Halfway through the spawn animation the scale is 0.75.
        tick(pet, Pet.SPAWN_ANIM / 2);
        assertEquals(0.75f, pet.getScale(1f), 1e-6);
        pet.markDespawn();
        tick(pet, 2);
        // Two ticks into despawning the pet swells to 1.125. It reaches 0 once DESPAWN_ANIM ticks
        // have passed, and then counts as finished.
        assertEquals(1.125f, pet.getScale(1f), 1e-6);
        tick(pet, Pet.DESPAWN_ANIM - 2);
        assertEquals(0f, pet.getScale(1f), 1e-6);
        assertTrue(pet.isFinished());

        // Going from 170 to -170 is a 20° step across ±180, so the halfway point is 180, not 0.
        pet.prevYaw = 170;
        pet.yaw = -170;
        assertEquals(180f, pet.lerpYaw(0.5f), 1e-4);
    }

    @Test
    void timedModesReturnToFollowOrbitStaysAndAFinishedTargetIsNotChased() {
        Pet other = new Pet("Amy", 0, 2.5, 65, 0.5);
        for (Pet.Mode mode : new Pet.Mode[] {Pet.Mode.PECK, Pet.Mode.CHASE, Pet.Mode.SHOULDER}) {
            Pet pet = new Pet("Bob", 0, 0.5, 65, 2.5);
            pet.mode = mode;
            // A modeTimer of 2 keeps the mode for one tick and ends it on the second, which also
            // clears chaseTarget.
            pet.modeTimer = 2;
            pet.chaseTarget = other;
            tick(pet, 1);
            assertEquals(mode, pet.mode);
            tick(pet, 1);
            assertEquals(Pet.Mode.FOLLOW, pet.mode);
            assertNull(pet.chaseTarget);
        }
        // ORBIT has no timer and is still on after 5 ticks.
        Pet orbiting = new Pet("Bob", 0, 0.5, 65, 2.5);
        orbiting.mode = Pet.Mode.ORBIT;
        tick(orbiting, 5);
        assertEquals(Pet.Mode.ORBIT, orbiting.mode);

        Pet gone = new Pet("Amy", 0, 20.5, 65, 0.5);
        gone.markDespawn();
        tick(gone, Pet.DESPAWN_ANIM);
        Pet chaser = new Pet("Bob", 0, 2.5, 65, 0.5);
        chaser.mode = Pet.Mode.CHASE;
        chaser.modeTimer = 50;
        chaser.chaseTarget = gone;
        // The finished Amy sits at x 20.5. Over 40 ticks Bob stays below x 6 instead of flying
        // toward her.
        tick(chaser, 40);
        assertTrue(chaser.x < 6, "a finished target is not chased: " + chaser.x);
    }
}
