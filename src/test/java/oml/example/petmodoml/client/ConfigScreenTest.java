/*
 * Opens the settings screen with /petconfig and edits options through screen lines. Save writes
 * the config file and applies the values at once; close without saving keeps nothing. The tick
 * after /petconfig is what brings the screen into the printed output.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 11: /petconfig opens the screen; saved options are written and used at once. */
class ConfigScreenTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @Test
    void savedOptionsAreWrittenAndUsedClosingDropsTheRest() throws Exception {
        assertTrue(Game.run("/petconfig", "tick").contains("Max pets: 20"));
        Game.run("set maxPets 2", "save", "close");
        assertTrue(Game.savedConfig().contains("\"maxPets\": 2"));
        assertTrue(Game.run("/pet A", "/pet B", "/pet C").contains("Pet limit reached (2)."));

        // This time the option is set by its displayed label and the screen is closed without
        // saving. The limit and the file both stay at 2, and no screen remains open.
        Game.run("/petconfig", "tick", "set Max pets 5", "close");
        assertEquals(2, PetManager.get().getMaxPets());
        assertTrue(Game.savedConfig().contains("\"maxPets\": 2"));
        assertTrue(Game.run("screen").contains("[screen] none"));
    }
}
