/*
 * Covers what PetManager does across all pets each tick: pushes from explosions and lightning, the
 * player's attack ray, and orbit phases while resting. fresh leaves Bob and Amy alive with rest
 * off. place holds a pet still at a chosen spot, so any push shows in its velocity after the next
 * tick; vy above 0.3 is read as a blast.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.monster.Creeper;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PetManagerTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @BeforeEach
    void fresh() {
        Game.run("/petrest off", "/petclear", "tick 20", "/pet Bob", "/pet Amy", "tick 20");
    }

    /** Puts the pet at a place and at rest, so a push shows in its velocity. */
    private static void place(Pet p, double x, double y, double z) {
        p.x = x;
        p.y = y;
        p.z = z;
        // With velocity zeroed, vy after one tick reflects only a push plus the pet's own
        // steering.
        p.vx = p.vy = p.vz = 0;
    }

    private static String id(String spawnOutput) {
        // The digits of the spawn reply form the entity id that later remove, kill or calm lines
        // use.
        return spawnOutput.replaceAll("\\D", "");
    }

    @Test
    void explosivesPushOnlyWhenVanishedInRangeAndSwitchedOn() {
        Pet bob = Game.pet("Bob");
        place(bob, 0.5, 65, 4.5);
        // The TNT is removed 10 blocks from Bob, which is out of its reach, so there is no push.
        String tnt = id(Game.run("spawn tnt 0.5 65 14.5", "tick"));
        Game.run("remove " + tnt, "tick");
        assertTrue(bob.vy < 0.3, "TNT 10 blocks away: out of its reach");

        // With blastCreeper off, even a creeper vanishing one block away gives no push.
        PetManager.get().config().blastCreeper = false;
        place(bob, 0.5, 65, 4.5);
        String creeper = id(Game.run("spawn creeper 0.5 65 5.5", "tick"));
        Game.run("remove " + creeper, "tick");
        assertTrue(bob.vy < 0.3, "creeper switched off");

        // This creeper is added to the level directly instead of by the spawn command, and is
        // expected to vanish without exploding.
        Creeper idle = new Creeper(0.5, 65, 5.5, false);
        PetManager.get().config().blastCreeper = true;
        Minecraft.getInstance().level.addEntity(idle);
        place(bob, 0.5, 65, 4.5);
        Game.run("tick", "remove " + idle.getId(), "tick");
        assertTrue(bob.vy < 0.3, "an idle creeper never explodes");

        place(bob, 0.5, 65, 4.5);
        String calmed = id(Game.run("spawn creeper 0.5 65 5.5", "tick"));
        // A lit creeper that is calmed or killed before removal does not count as an explosion.
        Game.run("calm " + calmed, "tick", "remove " + calmed, "tick");
        assertTrue(bob.vy < 0.3, "a creeper that calmed down did not explode");
        place(bob, 0.5, 65, 4.5);
        String killed = id(Game.run("spawn creeper 0.5 65 5.5", "tick"));
        Game.run("kill " + killed, "tick", "remove " + killed, "tick");
        assertTrue(bob.vy < 0.3, "a creeper killed before it exploded");
        place(bob, 0.5, 65, 4.5);
        // Only a creeper that is spawned, still lit and then removed pushes the pet up.
        String lit = id(Game.run("spawn creeper 0.5 65 5.5", "tick"));
        Game.run("remove " + lit, "tick");
        assertTrue(bob.vy > 0.3, "a lit creeper that is gone exploded");
    }

    @Test
    void lightningPushesOncePerBolt() {
        Pet bob = Game.pet("Bob");
        place(bob, 0.5, 65, 4.5);
        // The bolt strikes one block below the pet. The first tick pushes Bob up by more than 0.5;
        // the next tick, with the bolt still there, adds nothing, so vy drops.
        Game.run("spawn lightning 0.5 64 4.5", "tick");
        double vy = bob.vy;
        assertTrue(vy > 0.5, "pushed up: " + vy);
        Game.run("tick");
        assertTrue(bob.vy < vy, "the bolt still standing pushes no more");
    }

    @Test
    void attackHitsOnlyTheNearestLivePetOnTheRay() {
        Pet bob = Game.pet("Bob"), amy = Game.pet("Amy");
        // The player and both pets lie along x 0.5, and the look toward y 65.3 passes through pets
        // hovering at 65. Bob, at z 2.5, is nearer than Amy at z 4.5.
        Game.run("move 0.5 64 0.5", "look 0.5 65.3 10");
        place(bob, 0.5, 65, 2.5);
        place(amy, 0.5, 65, 4.5);
        Game.run("attack", "tick");
        assertTrue(bob.vz > 0.5 && amy.vz < 0.3, bob.vz + " " + amy.vz);

        // Five ticks after /petremove, Bob is despawning but still listed. The ray passes him and
        // hits Amy.
        Game.run("/petremove Bob", "tick 5");
        place(bob, 0.5, 65, 2.5);
        place(amy, 0.5, 65, 4.5);
        Game.run("attack", "tick");
        assertTrue(amy.vz > 0.5, "the despawning pet is passed: " + amy.vz);
    }

    @Test
    void restingPhasesAreSpreadEvenly() {
        // With rest set to 1 second, 20 still ticks send all four pets into ORBIT. Phases are
        // spread as list index times 2π/4: 0, π/2, π and 3π/2.
        Game.run("/pet Cid", "/pet Dee", "/petrest 1", "move 3 64 3", "tick", "tick 20");
        List<Pet> pets = PetManager.get().getPets();
        for (int i = 0; i < 4; i++) {
            assertEquals(Pet.Mode.ORBIT, pets.get(i).mode);
            assertEquals(Math.PI / 2 * i, pets.get(i).orbitPhase, 1e-9);
        }
    }
}
