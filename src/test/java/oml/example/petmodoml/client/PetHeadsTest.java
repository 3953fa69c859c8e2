/*
 * Checks PetHeads with no game running: which strings count as player names, and how head indexes
 * wrap around the 10 textures.
 */
package oml.example.petmodoml.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PetHeadsTest {
    @Test
    void looksLikeNameTakesThreeToSixteenNameCharacters() {
        // Names take 3 to 16 letters, digits or underscores. Here 2 characters is too short, 16
        // passes, 17 fails, and both the texture value string and a hyphen are rejected.
        assertFalse(PetHeads.looksLikeName("ab"));
        assertTrue(PetHeads.looksLikeName("abc"));
        assertTrue(PetHeads.looksLikeName("Mirtle_Vox_12345"));
        assertFalse(PetHeads.looksLikeName("Mirtle_Vox_123456"));
        assertFalse(PetHeads.looksLikeName("eyJ0ZXh0dXJlcyI6e319"));
        assertFalse(PetHeads.looksLikeName("a-b"));
    }

    @Test
    void textureIndexWraps() {
        assertEquals(10, PetHeads.count());
        // -1 maps to 9 and 12 maps to 2, so indexes wrap modulo 10 in both directions.
        assertEquals(PetHeads.texture(9), PetHeads.texture(-1));
        assertEquals(PetHeads.texture(2), PetHeads.texture(12));
        assertFalse(PetHeads.texture(2).equals(PetHeads.texture(3)));
    }
}
