package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 7: a pet's own head by player name, looked up through the profile API, or by texture value. */
class ProfileLookupTest {
    @BeforeAll
    static void start() throws Exception {
        Game.start(null);
    }

    /** Ticks and draws until the output holds the text, for at most about two seconds. */
    private static String drawUntil(String text) throws InterruptedException {
        String out = "";
        for (int i = 0; i < 100 && !out.contains(text); i++) {
            Thread.sleep(20);
            out = Game.run("tick", "render");
        }
        return out;
    }

    @Test
    void headByNameIsDrawnOnceTheLookupReturnsAndByValueAtOnce() throws Exception {
        String value = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("profiles.json"), StandardCharsets.UTF_8))
                .getAsJsonArray().get(0).getAsJsonObject().get("textures").getAsString();
        String skin = PetHeads.textureFromValue(value) + " 48 vertices";
        Game.run("/pet Amy", "tick 20");
        assertTrue(Game.run("/petvalue Amy Zorblax").contains("Amy wears its own head now."));
        assertEquals("", Game.run("render"));
        assertTrue(drawUntil(skin).contains(skin));

        Game.run("/petvalue Amy Nobody_Known");
        assertEquals("", drawUntil("[frame]"));

        Game.run("/petvalue Amy " + value);
        assertTrue(Game.run("render").contains(skin));
    }
}
