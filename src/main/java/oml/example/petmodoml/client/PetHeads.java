/*
 * Turns skin texture values into head texture identifiers for pets, from three sources: a fixed
 * list of built-in values chosen by index, arbitrary base64 values, and player names resolved
 * through the account and session web APIs. Every path goes through buildSupplier, which wraps the
 * value in a game profile and asks the client's skin manager for a lookup. Every path also goes
 * through resolve, which yields null until that lookup has a body texture. Lookups are cached per
 * index, per value string and per lower-cased name, so repeated calls reuse one supplier. Name
 * lookups run as a background task and publish their result on the client thread, so the first
 * calls for a name return null.
 */
package oml.example.petmodoml.client;

import com.google.common.collect.ImmutableMultimap;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import com.mojang.authlib.properties.PropertyMap;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

/** Index-based skull textures plus API-fetched custom heads (by index, value string, or player name). */
public final class PetHeads {
    private PetHeads() {
    }

    /**
     * Built-in texture values in index order, filled once by the static block and read by texture
     * and count.
     */
    private static final List<String> VALUES = new ArrayList<>();

    private static void addValue(String base64Value) {
        VALUES.add(base64Value);
    }

    static {
        // Built-in heads, selected by index.
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvNWU0OWY1NTFjNTcwOWE0YTI4YjQ1OGZkNDZmZDY5NmJiYzU1MzRlNDY0ODllZTk5ZmQ3MDMyOGFhYjY1Mzc5ZCJ9fX0="); // 0
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvMWE0MzdmZTA1YWEwNzJkZDkxMjZlYmIzYTc4NDMyNTc0YmIwMjZhMzNlYzQzYjMyMzNhYTg3MjZkNGNkMSJ9fX0="); // 1
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvODBmNjljMWQ2MTFkNjQ3MjI4NjZmNTk5MWRlM2JiZDdjNmY3ZjA1ODVjNWVjZjg4YmRiNWY2YWZiNGM3OGQifX19"); // 2
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYjExN2JiZTRiOWU4NmNiZmMyYTI4MTI2ZWM3OThjMzNmNWNmYjgxMjNmNTMzY2I5ZjYxZjQ4OGQ4NTE1NiJ9fX0="); // 3
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZTMzOGRiZGRhYmQxNGM3MTMyODMyM2UxODg2OTM3M2M5Yzg4ZDI0MTQ5MjhmM2M3NjExM2VlM2MzZDQ5OTRhIn19fQ=="); // 4
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTRkODE2YTQ3NWIzZjMxM2I2MjBkNjViZjkzNTg5MzFiNDZhZjljOGY0ZTdjOWFlNjQ3MDg4ODBiZWE2YmUifX19"); // 5
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTlkOTM2ZDU0MTMxMzdlMzY1NGZkNzViN2VmNjZlOTNlMWQ1YjVmOWQ0ZWVkYTA0MDM0NjdmZjYwN2M3OCJ9fX0="); // 6
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvYTlkZjZkZDRmOTQzNGQ0NGM5N2RiYWM0ZmE5ODU5MWYxZTM3NTA2MzU1YjllNDQwNmY3MTZiZWM3ZGQyNDhlIn19fQ=="); // 7
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZjYyNWM1YzdhM2RkZDkzOWNiMWZmNjc3YWY3MDc4OWRlMTQyOWVhMzIwNDI1NmIyZjlhYTcwNmM1OGY4NjRkYyJ9fX0="); // 8
        addValue("eyJ0ZXh0dXJlcyI6eyJTS0lOIjp7InVybCI6Imh0dHA6Ly90ZXh0dXJlcy5taW5lY3JhZnQubmV0L3RleHR1cmUvZDYxY2IwMmY5OGI2NzBmMDE1MWRjOTQzNDYyOTc2YmFlM2JkYWNiM2E1ZTFmOTNjM2I0YjRhYmY4MmExIn19fQ=="); // 9
    }

    /** Number of available indexed heads. */
    public static int count() {
        // Floors at 1 so a caller using the count as a modulus or loop bound never gets zero; with
        // the ten values added above it returns 10.
        return Math.max(1, VALUES.size());
    }

    /**
     * Suppliers for built-in heads, keyed by the wrapped index, so -1 and 9 share an entry.
     */
    private static final Map<Integer, Supplier<PlayerSkin>> CACHE = new HashMap<>();
    /**
     * Suppliers for raw values passed to textureFromValue, keyed by the whole string.
     */
    private static final Map<String, Supplier<PlayerSkin>> CUSTOM = new HashMap<>();
    /**
     * Suppliers for fetched names, keyed by lower-cased name and filled on the client thread once
     * a fetch returns a value.
     */
    private static final Map<String, Supplier<PlayerSkin>> BY_NAME = new HashMap<>();
    /**
     * Lower-cased names whose fetch has been started. Entries are only ever added, so each name is
     * requested at most once while the game runs.
     */
    private static final Set<String> NAME_PENDING = new HashSet<>();

    public static Identifier texture(int index) {
        if (VALUES.isEmpty()) {
            return null;
        }
        // floorMod wraps any int into 0..size-1, even a negative one: with ten values, index 12
        // gives 2 and index -1 gives 9.
        int i = Math.floorMod(index, VALUES.size());
        // The supplier is built the first time an index is asked for, so the skin manager gets at
        // most one lookup per built-in head.
        Supplier<PlayerSkin> supplier = CACHE.computeIfAbsent(i, k -> buildSupplier(VALUES.get(k)));
        return resolve(supplier);
    }

    /** Texture from a raw Mojang textures "value" (base64). */
    public static Identifier textureFromValue(String base64Value) {
        if (base64Value == null || base64Value.isEmpty()) {
            return null;
        }
        // Each distinct string builds one lookup, and later calls with the same string reuse it.
        Supplier<PlayerSkin> supplier = CUSTOM.computeIfAbsent(base64Value, PetHeads::buildSupplier);
        return resolve(supplier);
    }

    /** True when the string looks like a Minecraft username rather than a base64 value. */
    public static boolean looksLikeName(String s) {
        // Accepts 3 to 16 characters of letters, digits or underscore. For example Steve_01
        // passes, while a string containing +, / or =, or one longer than 16 characters, fails.
        return s != null && s.length() >= 3 && s.length() <= 16 && s.matches("[A-Za-z0-9_]+");
    }

    /**
     * One shared client serves both requests of every name lookup.
     */
    private static final HttpClient HTTP = HttpClient.newHttpClient();

    /** API roots; a system property points them elsewhere, such as at a profile server on this machine. */
    private static final String ACCOUNT_HOST = System.getProperty("minecraft.api.account.host", "https://api.mojang.com");
    private static final String SESSION_HOST = System.getProperty("minecraft.api.session.host", "https://sessionserver.mojang.com");

    /**
     * Fetches a head by Minecraft username via the public Mojang API, off-thread.
     * Returns null until the lookup completes, then the head renders.
     */
    public static Identifier textureFromName(String playerName) {
        if (playerName == null || playerName.isEmpty()) {
            return null;
        }
        // Lower-casing makes Steve and steve share one cache entry and one fetch, although the
        // request itself sends the name as given.
        String key = playerName.toLowerCase(Locale.ROOT);
        Supplier<PlayerSkin> cached = BY_NAME.get(key);
        if (cached != null) {
            return resolve(cached);
        }
        // add returns false when the name is already pending, so repeated calls during a slow
        // fetch start only one background request.
        if (NAME_PENDING.add(key)) {
            // supplyAsync runs the blocking HTTP calls on the common fork-join pool, keeping them
            // off the calling thread.
            CompletableFuture.supplyAsync(() -> fetchValueByName(playerName))
                    .thenAccept(value -> {
                        if (value != null) {
                            // A null value, from a failed or unmatched lookup, stores nothing. A
                            // found value is cached through execute, so the map write and the skin
                            // manager call in buildSupplier run on the client thread instead of
                            // the worker.
                            Minecraft.getInstance().execute(() -> BY_NAME.put(key, buildSupplier(value)));
                        }
                    });
        }
        // Returns null on the first call and while the fetch is in flight; once the result is
        // stored, a later call takes the cache path above.
        return null;
    }

    /** Two-step Mojang lookup: username -> uuid, then uuid -> textures value. */
    private static String fetchValueByName(String name) {
        try {
            // The first request maps the URL-encoded name to a profile whose id field becomes the
            // path of the second request.
            HttpResponse<String> r1 = HTTP.send(HttpRequest.newBuilder(
                    URI.create(ACCOUNT_HOST + "/users/profiles/minecraft/"
                            + URLEncoder.encode(name, StandardCharsets.UTF_8))).build(),
                    HttpResponse.BodyHandlers.ofString());
            // A reply other than 200, or an empty body, ends the lookup with null.
            if (r1.statusCode() != 200 || r1.body() == null || r1.body().isEmpty()) {
                return null;
            }
            JsonObject o1 = JsonParser.parseString(r1.body()).getAsJsonObject();
            String id = o1.get("id").getAsString();
            HttpResponse<String> r2 = HTTP.send(HttpRequest.newBuilder(
                    URI.create(SESSION_HOST + "/session/minecraft/profile/" + id)).build(),
                    HttpResponse.BodyHandlers.ofString());
            if (r2.statusCode() != 200) {
                return null;
            }
            JsonObject o2 = JsonParser.parseString(r2.body()).getAsJsonObject();
            // Scans the profile's properties array and returns the value of the first entry named
            // textures; a profile without one falls through to null.
            for (JsonElement el : o2.getAsJsonArray("properties")) {
                JsonObject p = el.getAsJsonObject();
                if ("textures".equals(p.get("name").getAsString())) {
                    return p.get("value").getAsString();
                }
            }
        } catch (Exception ignored) {
        }
        // Reached when no textures property was found or when any step threw, since the catch
        // swallows network, JSON and missing-field errors alike.
        return null;
    }

    /** While deferred, Minecraft's skin asset may not be resolved yet; handle null. */
    private static Identifier resolve(Supplier<PlayerSkin> supplier) {
        // The supplier may give null, or a skin without a body, while the skin manager is still
        // loading. Both cases yield null, so every public texture method can return null.
        PlayerSkin skin = supplier.get();
        if (skin == null || skin.body() == null) {
            return null;
        }
        return skin.body().texturePath();
    }

    /**
     * Wraps the value as the only textures property of a profile named pet.
     */
    private static Supplier<PlayerSkin> buildSupplier(String base64Value) {
        PropertyMap props = new PropertyMap(ImmutableMultimap.of(
                "textures", new Property("textures", base64Value)));
        // nameUUIDFromBytes over the value's UTF-8 bytes gives the same UUID for the same value
        // every time.
        GameProfile profile = new GameProfile(
                UUID.nameUUIDFromBytes(base64Value.getBytes(StandardCharsets.UTF_8)), "pet", props);
        // Returns the skin manager's lookup supplier rather than a resolved skin; resolve queries
        // it each time a texture is needed.
        return Minecraft.getInstance().getSkinManager().createLookup(profile, false);
    }
}
