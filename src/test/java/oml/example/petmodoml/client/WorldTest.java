/*
 * Plays whole behaviours through the game tick: the player's hit, TNT blasts followed by lying
 * down and flying back, pecking at items, chasing another pet, and returning after a long move or
 * a dimension change. Before each test, fresh clears the pets and puts the player back at 0.5 64
 * 0.5 in the overworld.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 14, 15 and 16: hits, explosions and flight behaviours through the game's own tick. */
class WorldTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @BeforeEach
    void fresh() {
        Game.run("/petclear", "tick 20", "move 0.5 64 0.5", "dimension minecraft:overworld", "tick");
    }

    private static String lookAt(Pet p) {
        // Aims 0.3 above the pet's base, into its head.
        return "look " + p.x + " " + (p.y + 0.3) + " " + p.z;
    }

    @Test
    void hitThrowsThePetAlongTheLookWithASound() {
        Game.run("/pet Bob", "tick 20");
        Pet bob = Game.pet("Bob");
        String out = Game.run(lookAt(bob), "attack", "tick");
        assertTrue(out.contains("[sound] minecraft:entity.player.attack.strong"), out);
        Vec3 look = Minecraft.getInstance().player.getViewVector(1f);
        double len = Math.hypot(look.x, look.z);
        // The throw is 0.8 along the horizontal look direction. Look x and z are divided by their
        // combined length, so a tilted view does not shorten the throw.
        assertEquals(0.8 * look.x / len, bob.vx, 1e-9);
        assertEquals(0.8 * look.z / len, bob.vz, 1e-9);
    }

    @Test
    void tntBlowsPetsAwayTheyLieDownThenFlyBack() {
        Game.run("/pet Bob", "tick 20");
        Pet bob = Game.pet("Bob");
        // The TNT is placed 6 blocks along +X. Removing it on the next tick sets off the blast,
        // which throws Bob toward -X.
        String id = Game.run("spawn tnt " + (bob.x + 6) + " " + bob.y + " " + bob.z, "tick").replaceAll("\\D", "");
        double before = bob.x;
        Game.run("remove " + id, "tick");
        assertTrue(bob.vx < 0 && bob.x < before, "thrown away from the TNT");
        Game.run("tick 30");
        // 30 ticks after the blast the pet lies on the ground at y 64. 200 ticks later it is back
        // within 3.5 of the player.
        assertEquals(64, bob.y, 1e-9);
        Game.run("tick 200");
        assertTrue(Math.hypot(bob.x - 0.5, bob.z - 0.5) < 3.5, "flies back to the player");
    }

    @Test
    void behavioursPeckChaseAndTeleportBack() {
        PetManager.get().config().peckChance = 1;
        Game.run("/pet Bob", "tick 20");
        Pet bob = Game.pet("Bob");
        // two blocks further out from the player, who stands at 0.5 64 0.5
        double out = 2 / Math.hypot(bob.x - 0.5, bob.z - 0.5);
        // The item lies on the line from the player through the pet, 2 blocks further out. With
        // peckChance 1, the loop waits up to 100 ticks for PECK to start.
        double itemX = bob.x + (bob.x - 0.5) * out, itemZ = bob.z + (bob.z - 0.5) * out;
        Game.run("spawn item " + itemX + " 64 " + itemZ);
        for (int i = 0; i < 100 && bob.mode != Pet.Mode.PECK; i++) {
            Game.run("tick");
        }
        assertEquals(itemX, bob.peckX);
        double start = Math.hypot(bob.x - itemX, bob.z - itemZ);
        Game.run("tick 50");
        // After 50 more ticks the pet is still pecking and has covered over half the distance.
        assertEquals(Pet.Mode.PECK, bob.mode);
        assertTrue(Math.hypot(bob.x - itemX, bob.z - itemZ) < start / 2, "flies to the item");
        PetManager.get().config().peckChance = 0;
        // After a 40-block move the pet is back within 3.5 of the player one tick later, and the
        // same happens after a dimension change.
        Game.run("move 40.5 64 0.5", "tick");
        assertTrue(Math.hypot(bob.x - 40.5, bob.z - 0.5) < 3.5);
        Game.run("dimension minecraft:the_nether", "move 0.5 64 0.5");
        Game.run("tick");
        assertTrue(Math.hypot(bob.x - 0.5, bob.z - 0.5) < 3.5);

        // With chaseChance 1, Amy's arrival gives Bob another pet to chase within 200 ticks.
        PetManager.get().config().chaseChance = 1;
        Game.run("/pet Amy");
        for (int i = 0; i < 200 && bob.mode != Pet.Mode.CHASE; i++) {
            Game.run("tick");
        }
        assertEquals(Game.pet("Amy"), bob.chaseTarget);
    }
}
