/*
 * Plays each chat command through Game.run and checks both the printed reply and the pet state
 * read back from PetManager. All tests share one game, started once in start. Before each test,
 * fresh sets the limit to 20, turns rest off, clears all pets, ticks 20 times, and puts the player
 * at 0.5 64 0.5 looking along +Z. Each test therefore starts from that baseline and not from
 * whatever an earlier test left behind.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Jobs 2 to 6 and 8 to 10: each command typed at the game's prompt. */
class CommandsTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @BeforeEach
    void fresh() {
        // The look point is at 65.62, which is 1.62 above the feet, so the view is level and
        // points along +Z. The summon position checked below depends on that facing.
        Game.run("/petmax 20", "/petrest off", "/petclear", "tick 20", "move 0.5 64 0.5", "look 0.5 65.62 9");
    }

    @Test
    void petSummonsBehindThePlayerUpToTheLimitWithAWarning() {
        assertTrue(Game.run("/pet \"Mr Bob\"").contains("Mr Bob has arrived!"));
        Pet bob = Game.pet("Mr Bob");
        // the player stands at 0.5 64 0.5 facing +Z
        assertEquals(-1.5, bob.z, 1e-9);
        // Together with z = 0.5 - 2 = -1.5, this puts the pet 1.2 above the player's feet at 64,
        // behind the player.
        assertEquals(65.2, bob.y, 1e-9);
        // Bob was the first pet, so P2 to P12 bring the count to 12. Only the twelfth summon
        // prints the slowdown warning, which matches the default warning threshold of 12 that
        // ModLoadTest reads.
        for (int i = 2; i <= 12; i++) {
            assertEquals(i == 12, Game.run("/pet P" + i).contains("may slow the game down"), "pet " + i);
        }
        // Lowering the limit to 12 while 12 pets are alive makes the next summon refuse.
        Game.run("/petmax 12");
        assertTrue(Game.run("/pet Extra").contains("Pet limit reached (12)."));
        // A bare /pet with no name is rejected as an incomplete command.
        assertTrue(Game.run("/pet").contains("Unknown or incomplete command"));
    }

    @Test
    void petlistShowsLivePetsWithHeadAndSize() {
        // This runs before any summon, while fresh has left the list empty.
        assertTrue(Game.run("/petlist").contains("You have no pets."));
        Game.run("/pet Bob", "/pet Amy", "/petsize Amy big", "/petremove Bob");
        String out = Game.run("/petlist");
        // Each entry shows a bullet, the name, then the head index and size in brackets. Bob is
        // left out right after /petremove, with no tick in between, so a despawning pet is not
        // listed.
        assertTrue(out.contains("• Amy [" + Game.pet("Amy").headType + ", big]"), out);
        assertFalse(out.contains("Bob"), out);
    }

    @Test
    void petremoveDespawnsOnePet() {
        Game.run("/pet Bob", "/pet Amy");
        // The lowercase "bob" still finds Bob, and the reply echoes the name as typed.
        assertTrue(Game.run("/petremove bob").contains("bob flies away."));
        // Removal only starts the despawn. The pet stays in getPets until DESPAWN_ANIM ticks have
        // passed.
        assertTrue(Game.pet("Bob").isDespawning());
        Game.run("tick " + Pet.DESPAWN_ANIM);
        assertEquals(1, PetManager.get().getPets().size());
        assertTrue(Game.run("/petremove Nobody").contains("No pet named Nobody."));
    }

    @Test
    void petclearCountsTheRemovedPets() {
        Game.run("/pet A", "/pet B", "/pet C", "/petremove C");
        // C was already despawning, so only A and B are counted.
        assertTrue(Game.run("/petclear").contains("Removed 2 pet(s)."));
        assertEquals(0, PetManager.get().activeCount());
    }

    @Test
    void petskinPicksWrapsOrRandomises() {
        Game.run("/pet Amy", "/petvalue Amy Zorblax");
        // 13 wraps to head 3 because there are 10 heads (13 mod 10, as PetHeadsTest checks).
        assertTrue(Game.run("/petskin Amy 13").contains("Amy has a new head."));
        Pet amy = Game.pet("Amy");
        assertEquals(3, amy.headType);
        // Choosing a head clears the custom value set just before it.
        assertEquals(null, amy.customValue);
        // The render line names the head-3 texture and 48 vertices: two 8x8x8 boxes, each with 6
        // faces of 4 vertices.
        assertTrue(Game.run("tick 5", "render").contains(PetHeads.texture(3) + " 48 vertices"));
        // -1 asks for a random head, so only the range is checked.
        Game.run("/petskin Amy -1");
        assertTrue(amy.headType >= 0 && amy.headType < PetHeads.count());
        assertTrue(Game.run("/petskin Bob 1").contains("No pet named Bob."));
        // -1 is the lowest argument /petskin accepts.
        assertTrue(Game.run("/petskin Amy -2").contains("Integer must not be less than -1, found -2"));
    }

    @Test
    void petsizeSetsTheScale() {
        Game.run("/pet Amy");
        assertTrue(Game.run("/petsize amy small").contains("amy is now small."));
        assertEquals(0.6, Game.pet("Amy").sizeMul);
        Game.run("/petsize Amy big");
        assertEquals(1.6, Game.pet("Amy").sizeMul);
        assertTrue(Game.run("/petsize Bob big").contains("No pet named Bob."));
    }

    @Test
    void petmaxSavesAndRefusesBelowOne() throws Exception {
        // The new limit is written to the config file straight away.
        assertTrue(Game.run("/petmax 3").contains("Pet limit set to 3."));
        assertTrue(Game.savedConfig().contains("\"maxPets\": 3"));
        assertTrue(Game.run("/petmax 0").contains("Integer must not be less than 1, found 0"));
        assertTrue(Game.run("/petmax x").contains("Invalid integer 'x'"));
        // Neither rejected call changed the limit.
        assertEquals(3, PetManager.get().getMaxPets());
    }

    @Test
    void petrestSendsStillPlayersPetsIntoOrbit() {
        // 5 seconds is 100 ticks. The first tick after the move sees the player moving, and the
        // next 99 still ticks leave Bob in FOLLOW. The 100th still tick, played just after,
        // switches him to ORBIT.
        assertTrue(Game.run("/petrest 5").contains("after 5 seconds standing still"));
        Game.run("/pet Bob", "move 1 64 1", "tick", "tick 99");
        Pet bob = Game.pet("Bob");
        assertEquals(Pet.Mode.FOLLOW, bob.mode);
        Game.run("tick");
        assertEquals(Pet.Mode.ORBIT, bob.mode);
        // Moving again puts the pet back in FOLLOW on the very next tick.
        Game.run("move 3 64 3", "tick");
        assertEquals(Pet.Mode.FOLLOW, bob.mode);
        assertTrue(Game.run("/petrest off").contains("Rest mode off."));
        // With rest off, 120 still ticks (6 seconds) never start an orbit.
        Game.run("tick 120");
        assertEquals(Pet.Mode.FOLLOW, bob.mode);
    }
}
