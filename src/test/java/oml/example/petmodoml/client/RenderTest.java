/*
 * Checks the frame lines that render prints: one per live pet, with its head texture, the 48
 * vertices of the head model, the head-centre position and the drawn size. frameOf matches a line
 * to a pet by position, within 0.02.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 13: each live pet is drawn with its head at its place, scaled by its size. */
class RenderTest {
    /**
     * The groups are texture, vertex count, the x, y and z of the head centre, and size.
     */
    private static final Pattern FRAME = Pattern.compile("\\[frame] (\\S+) (\\d+) vertices at (\\S+) (\\S+) (\\S+) size (\\S+)");

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    /** The frame line drawn at the pet's place: its head centre is 0.25 above the pet's base. */
    private static Matcher frameOf(String out, Pet p) {
        Matcher m = FRAME.matcher(out);
        while (m.find()) {
            if (Math.abs(Double.parseDouble(m.group(3)) - p.x) < 0.02 && Math.abs(Double.parseDouble(m.group(4)) - p.y - 0.25) < 0.02
                    && Math.abs(Double.parseDouble(m.group(5)) - p.z) < 0.02) {
                return m;
            }
        }
        throw new AssertionError("no frame for " + p.name + " in " + out);
    }

    @Test
    void petsAreDrawnWithTheirTexturePlaceAndSize() {
        // With no pets, render prints nothing.
        assertEquals("", Game.run("render"));
        Game.run("/pet Bob", "/pet Amy", "tick 20");
        String out = Game.run("render");
        assertEquals(2, out.lines().count(), out);
        for (Pet p : PetManager.get().getPets()) {
            Matcher m = frameOf(out, p);
            assertEquals(PetHeads.texture(p.headType).toString(), m.group(1));
            assertEquals("48", m.group(2));
            // A normal-size pet prints 0.97. After resizing, big prints 1.56 and small prints
            // 0.58.
            assertEquals("0.97", m.group(6));
        }
        Game.run("/petsize Amy big", "/petsize Bob small", "tick");
        out = Game.run("render");
        assertEquals("1.56", frameOf(out, Game.pet("Amy")).group(6));
        assertEquals("0.58", frameOf(out, Game.pet("Bob")).group(6));

        // After DESPAWN_ANIM ticks the removed Bob is gone, and only Amy's line remains.
        Game.run("/petremove Bob", "tick " + Pet.DESPAWN_ANIM);
        assertEquals(1, Game.run("render").lines().count());
    }
}
