package oml.example.petmodoml.client;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.main.Main;

/** Starts the stand-in game on a temp game dir, as its main does, and plays lines through it. */
final class Game {
    static Path dir;
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    private Game() {
    }

    /** config: the text of config/petmodoml.json written before the start, or null for none. */
    static void start(String config) throws Exception {
        dir = Files.createTempDirectory("petmodoml");
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/petmodoml.json"), config);
        }
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Main.start(dir);
    }

    /** Plays the lines and returns what they printed. */
    static String run(String... lines) {
        OUT.reset();
        for (String line : lines) {
            Main.run(line);
        }
        return OUT.toString(StandardCharsets.UTF_8);
    }

    static Pet pet(String name) {
        return PetManager.get().getPets().stream().filter(p -> p.name.equals(name)).findFirst().orElseThrow();
    }

    static String savedConfig() throws Exception {
        return Files.readString(dir.resolve("config/petmodoml.json"));
    }
}
