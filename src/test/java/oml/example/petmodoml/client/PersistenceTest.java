/*
 * Sets up pets, then disconnects and rejoins within the same game. It then starts a second JVM
 * with the test classpath on the same game directory and feeds it commands through standard input.
 * assertSamePets compares head types, sizes and the custom-value texture in both runs.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 17: the same pets come back after a disconnect and join, and after a restart. */
class PersistenceTest {
    /**
     * A texture value given to /petvalue. The tests compare only the texture that
     * PetHeads.textureFromValue derives from it.
     */
    private static final String VALUE = "eyJ0ZXh0dXJlcyI6e319";

    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    private static void assertSamePets(String out, int bobHead, int amyHead) {
        assertTrue(out.contains("• Bob [" + bobHead + ", normal]") && out.contains("• Amy [" + amyHead + ", big]"), out);
        assertTrue(out.contains(PetHeads.textureFromValue(VALUE) + " 48 vertices"), out);
    }

    @Test
    void petsComeBackAfterRejoinAndRestart() throws Exception {
        Game.run("/pet Bob", "/pet Amy", "/petsize Amy big", "/petvalue Bob " + VALUE, "disconnect", "join", "tick 20");
        // Head types are read from the live pets, not fixed in advance, so the restart check
        // compares against whatever heads were assigned.
        int bobHead = Game.pet("Bob").headType, amyHead = Game.pet("Amy").headType;
        assertSamePets(Game.run("/petlist", "render"), bobHead, amyHead);
        // The first game quits before the second process opens the same directory.
        Game.run("quit");

        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.client.main.Main", "--gameDir", Game.dir.toString())
                .redirectErrorStream(true).start();
        try (OutputStream in = game.getOutputStream()) {
            // Closing the stream after the quit line ends the child's input. readAllBytes then
            // collects everything the process prints until it exits.
            in.write("tick 20\n/petlist\nrender\nquit\n".getBytes(StandardCharsets.UTF_8));
        }
        assertSamePets(new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8), bobHead, amyHead);
    }
}
