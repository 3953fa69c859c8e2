/*
 * Starts the game with a hand-written config holding only maxPets 1 and restSeconds 2. It then
 * checks that every command is registered, that the limit of 1 is in force, and that keys missing
 * from the file keep their defaults.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1 and 18: the mod loads through fabric.mod.json and takes the hand-edited config. */
class ModLoadTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start("{\"maxPets\": 1, \"restSeconds\": 2}");
    }

    @Test
    void loadsWithItsCommandsAndTheConfigInForce() {
        for (String name : new String[] {"pet", "petconfig", "petclear", "petremove", "petlist", "petskin",
                "petvalue", "petsize", "petmax", "petrest", "pethelp"}) {
            // A command typed without arguments may print other errors. Only "Unknown command"
            // counts as not registered.
            assertFalse(Game.run("/" + name).contains("Unknown command"), name);
        }
        assertTrue(Game.run("/pet A").contains("A has arrived!"));
        assertTrue(Game.run("/pet B").contains("Pet limit reached (1)."));
    }

    @Test
    void handEditedValuesAreUsedAndMissingKeysKeepDefaults() {
        assertTrue(Game.run("/petrest on").contains("after 2 seconds"));
        // perfWarnAt is absent from the file, so it keeps its default of 12.
        assertEquals(12, PetManager.get().config().perfWarnAt);
    }
}
