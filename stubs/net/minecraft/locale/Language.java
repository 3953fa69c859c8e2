// Stand-in for Minecraft's Language: the en_us strings loaded from each mod's lang file.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> STRINGS = new HashMap<>();

    private Language() {
    }

    public static void load(InputStream json) {
        JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject()
                .entrySet().forEach(e -> STRINGS.put(e.getKey(), e.getValue().getAsString()));
    }

    /** A missing key shows as the key itself. */
    public static String getOrDefault(String key) {
        return STRINGS.getOrDefault(key, key);
    }
}
