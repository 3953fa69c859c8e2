/*
 * Checks that /pethelp and the settings screen print resolved English text. Each expected help
 * entry must appear, and no raw translation key starting with "petmodoml." may show through.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 12 and the language file: help and config screen read in English. */
class HelpTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    @Test
    void pethelpDescribesEveryCommand() {
        String out = Game.run("/pethelp");
        for (String cmd : new String[] {"/pet <name> — summon a pet", "/petlist — ", "/petremove <name> — ", "/petclear — ",
                "/petskin <name> <0-8> — ", "/petvalue <name> ", "/petsize <name> ", "/petmax <n> — ", "/petrest on|off|",
                "/petconfig — open the settings", "/pethelp — show this help"}) {
            assertTrue(out.contains(cmd), cmd);
        }
        // Splitting on " — " followed by a lowercase letter counts the description separators.
        // Exactly 11 means one entry per command and no extras.
        assertEquals(11, out.split(" — [a-z]").length - 1, out);
        assertFalse(out.contains("petmodoml."), out);
    }

    @Test
    void everyConfigScreenNameAndTooltipResolves() {
        String out = Game.run("/petconfig", "tick");
        // The screen prints as an indented tree: the title, then each category with its tooltip,
        // then each option with its value and tooltip.
        assertTrue(out.contains("[screen] Pet Settings\n  Limits — How many pets you may have.\n    Max pets: 20 — "), out);
        assertFalse(out.contains("petmodoml."), out);
    }
}
