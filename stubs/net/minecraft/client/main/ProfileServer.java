// Stand-in for Mojang's profile API (name to uuid, uuid to textures), served on this machine from profiles.json.
package net.minecraft.client.main;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

final class ProfileServer {
    private static final String ACCOUNT_HOST = "minecraft.api.account.host";
    private static final String SESSION_HOST = "minecraft.api.session.host";

    private ProfileServer() {
    }

    /** Starts on a free loopback port and points both API roots at it, unless they are already set. */
    static void startIfUnset() throws IOException {
        if (System.getProperty(ACCOUNT_HOST) != null && System.getProperty(SESSION_HOST) != null) {
            return;
        }
        JsonArray players = JsonParser.parseReader(new InputStreamReader(
                ProfileServer.class.getResourceAsStream("profiles.json"), StandardCharsets.UTF_8)).getAsJsonArray();
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        server.createContext("/users/profiles/minecraft/", ex -> {
            JsonObject p = find(players, "name", lastSegment(ex));
            reply(ex, p == null ? null : profile(p));
        });
        // The query string is ignored, so no signature is ever added to the textures property,
        // whereas the session server adds one when unsigned=false is asked for.
        server.createContext("/session/minecraft/profile/", ex -> {
            JsonObject p = find(players, "id", lastSegment(ex));
            JsonObject out = null;
            if (p != null) {
                JsonObject textures = new JsonObject();
                textures.addProperty("name", "textures");
                textures.addProperty("value", p.get("textures").getAsString());
                JsonArray properties = new JsonArray();
                properties.add(textures);
                out = profile(p);
                out.add("properties", properties);
            }
            reply(ex, out);
        });
        server.start();
        String root = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort();
        for (String key : new String[] {ACCOUNT_HOST, SESSION_HOST}) {
            if (System.getProperty(key) == null) {
                System.setProperty(key, root);
            }
        }
    }

    private static String lastSegment(HttpExchange ex) {
        String path = ex.getRequestURI().getRawPath();
        return URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
    }

    /** Names match case-insensitively; ids exactly. */
    private static JsonObject find(JsonArray players, String field, String wanted) {
        for (JsonElement e : players) {
            String value = e.getAsJsonObject().get(field).getAsString();
            if (field.equals("name") ? value.equalsIgnoreCase(wanted) : value.equals(wanted)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject profile(JsonObject player) {
        JsonObject out = new JsonObject();
        out.addProperty("id", player.get("id").getAsString());
        out.addProperty("name", player.get("name").getAsString());
        return out;
    }

    private static void reply(HttpExchange ex, JsonObject body) throws IOException {
        byte[] bytes = body == null ? new byte[0] : body.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
