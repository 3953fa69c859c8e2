/*
 * Loads PetConfig directly from a temp game directory set up through FabricLoader. It covers a
 * missing file, empty text, broken JSON, and an explicit null pet list. maxPets stays at 20 unless
 * the file sets it, and the pet list comes back empty, never null.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PetConfigTest {
    @Test
    void loadFallsBackToDefaultsAndNeverLeavesPetsNull(@TempDir Path gameDir) throws Exception {
        FabricLoader.setup(gameDir);
        Path file = FabricLoader.getInstance().getConfigDir().resolve("petmodoml.json");
        assertEquals(20, PetConfig.load().maxPets, "missing file");
        for (String text : new String[] {"", "{"}) {
            Files.writeString(file, text);
            PetConfig c = PetConfig.load();
            assertEquals(20, c.maxPets, text);
            assertTrue(c.pets.isEmpty(), text);
        }
        Files.writeString(file, "{\"maxPets\": 3, \"pets\": null}");
        PetConfig c = PetConfig.load();
        assertEquals(3, c.maxPets);
        assertTrue(c.pets.isEmpty());
        // After load, get returns a config equal to the one just loaded.
        assertEquals(c, PetConfig.get());
    }
}
