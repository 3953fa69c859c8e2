// Stand-in for the Minecraft client's start: loads the mods as Fabric Loader does, joins a flat world and plays typed lines.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.LockSupport;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.state.level.LevelRenderState;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.projectile.arrow.ThrownTrident;
import net.minecraft.world.entity.projectile.hurtingprojectile.LargeFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.SmallFireball;
import net.minecraft.world.entity.projectile.hurtingprojectile.windcharge.AbstractWindCharge;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public final class Main {
    private static final CommandDispatcher<FabricClientCommandSource> DISPATCHER = new CommandDispatcher<>();
    private static final FabricClientCommandSource SOURCE = message -> System.out.println("[chat] " + message.getString());
    private static final ClientPacketListener CONNECTION = new ClientPacketListener();
    private static boolean joined;
    /** Typed lines tick at the game's pace, 20 a second, so background work such as a profile lookup can answer. */
    private static boolean realTime;

    private Main() {
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Path gameDir = Path.of(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        start(gameDir);
        realTime = true;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        do {
            line = in.readLine();
        } while (run(line == null ? "quit" : line));
        System.exit(0);
    }

    /** The host's part: profile API, the mods' entrypoints, command registration, then the world is joined. */
    public static void start(Path gameDir) throws Exception {
        ProfileServer.startIfUnset();
        FabricLoader.setup(gameDir);
        loadMods();
        ClientCommandRegistrationCallback.EVENT.invoker().register(DISPATCHER, new CommandBuildContext());
        Minecraft mc = Minecraft.getInstance();
        mc.level = new ClientLevel(new ResourceKey<>(Identifier.parse("minecraft:overworld")));
        mc.player = new LocalPlayer(0.5, 64, 0.5);
        mc.level.addEntity(mc.player);
        run("join");
    }

    /** Every fabric.mod.json on the class path: its en_us strings, then all main and then all client entrypoints. */
    private static void loadMods() throws Exception {
        ClassLoader loader = Main.class.getClassLoader();
        List<JsonObject> mods = new ArrayList<>();
        for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
            try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(r).getAsJsonObject();
                mods.add(mod);
                InputStream lang = loader.getResourceAsStream("assets/" + mod.get("id").getAsString() + "/lang/en_us.json");
                if (lang != null) {
                    Language.load(lang);
                }
            }
        }
        for (String kind : List.of("main", "client")) {
            for (JsonObject mod : mods) {
                JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has(kind)) {
                    continue;
                }
                for (JsonElement e : entrypoints.getAsJsonArray(kind)) {
                    // Only plain class names with a no-argument constructor are handled. Fabric
                    // Loader also accepts field and method references, and entries that name a
                    // language adapter.
                    Object entry = Class.forName(e.getAsString()).getDeclaredConstructor().newInstance();
                    if (kind.equals("main")) {
                        ((ModInitializer) entry).onInitialize();
                    } else {
                        ((ClientModInitializer) entry).onInitializeClient();
                    }
                }
            }
        }
    }

    /** Plays one typed line; false once the game ends. */
    public static boolean run(String line) {
        Minecraft mc = Minecraft.getInstance();
        String[] w = line.trim().split("\\s+");
        try {
            switch (w[0]) {
                case "quit" -> {
                    if (joined) {
                        run("disconnect");
                    }
                    return false;
                }
                case "tick" -> {
                    for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) {
                        mc.runTasks();
                        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
                        // The attack key counts as held for one tick only, since this stub clears
                        // it after each tick; in Minecraft, isDown stays true for as long as the
                        // key is held.
                        mc.options.keyAttack.setDown(false);
                        if (realTime) {
                            LockSupport.parkNanos(50_000_000L);
                        }
                    }
                }
                case "render" -> render(mc);
                case "move" -> mc.player.setPos(num(w, 1), num(w, 2), num(w, 3));
                case "look" -> mc.player.lookAt(new Vec3(num(w, 1), num(w, 2), num(w, 3)));
                case "attack" -> mc.options.keyAttack.setDown(true);
                case "spawn" -> {
                    Entity e = spawn(w[1], num(w, 2), num(w, 3), num(w, 4));
                    mc.level.addEntity(e);
                    System.out.println("[entity] " + e.getId());
                }
                case "remove" -> mc.level.removeEntity(Integer.parseInt(w[1]));
                case "kill" -> mc.level.getEntity(Integer.parseInt(w[1])).kill();
                case "calm" -> ((Creeper) mc.level.getEntity(Integer.parseInt(w[1]))).calm();
                case "block" -> mc.level.setBlock(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]));
                case "dimension" -> mc.level.setDimension(new ResourceKey<>(Identifier.parse(w[1])));
                case "join" -> {
                    joined = true;
                    // Join listeners get null as the packet sender here, whereas Fabric hands them
                    // a real PacketSender.
                    ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(CONNECTION, null, mc);
                }
                case "disconnect" -> {
                    joined = false;
                    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(CONNECTION, mc);
                }
                case "screen" -> System.out.println(mc.screen == null ? "[screen] none" : mc.screen.render());
                case "set", "save", "close" -> System.out.println(mc.screen == null ? "[screen] none" : mc.screen.handle(line.trim()));
                default -> {
                    if (line.startsWith("/")) {
                        DISPATCHER.execute(line.substring(1), SOURCE);
                    } else if (!w[0].isEmpty()) {
                        System.out.println("[game] unknown line: " + line);
                    }
                }
            }
        } catch (CommandSyntaxException e) {
            System.out.println("[chat] " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("[game] cannot do '" + line + "': " + e);
        }
        return true;
    }

    private static double num(String[] words, int i) {
        return Double.parseDouble(words[i]);
    }

    private static Entity spawn(String kind, double x, double y, double z) {
        return switch (kind) {
            case "item" -> new ItemEntity(x, y, z);
            case "tnt" -> new PrimedTnt(x, y, z);
            case "wind" -> new AbstractWindCharge(x, y, z) { };
            case "creeper" -> new Creeper(x, y, z, true);
            case "crystal" -> new EndCrystal(x, y, z);
            case "fireball" -> new LargeFireball(x, y, z);
            case "smallfireball" -> new SmallFireball(x, y, z);
            case "trident" -> new ThrownTrident(x, y, z);
            case "lightning" -> new LightningBolt(x, y, z);
            default -> throw new IllegalArgumentException("no entity kind " + kind);
        };
    }

    /** One frame: camera at the player's eyes, the render event, then each submission drawn and measured. */
    private static void render(Minecraft mc) {
        LevelRenderState state = new LevelRenderState();
        state.cameraRenderState.pos = mc.player.getEyePosition();
        SubmitNodeCollector collector = new SubmitNodeCollector();
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.invoker().afterTranslucentTerrain(new LevelRenderContext(state, new PoseStack(), collector));
        Vec3 cam = state.cameraRenderState.pos;
        for (SubmitNodeCollector.Submission s : collector.submissions()) {
            List<Vector3f> vertices = new ArrayList<>();
            s.renderer().render(s.pose(), new VertexConsumer() {
                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    vertices.add(new Vector3f(x, y, z));
                    return this;
                }

                // Texture coordinates are dropped, unlike a real vertex consumer; only the
                // positions are kept to measure each submission.
                @Override
                public VertexConsumer setUv(float u, float v) {
                    return this;
                }
            });
            Vector3f centre = new Vector3f();
            float size = 0;
            for (Vector3f a : vertices) {
                centre.add(a);
                for (Vector3f b : vertices) {
                    size = Math.max(size, a.distance(b));
                }
            }
            centre.div(Math.max(1, vertices.size()));
            System.out.println(String.format(Locale.ROOT, "[frame] %s %d vertices at %.2f %.2f %.2f size %.2f", s.renderType().texture(),
                    vertices.size(), cam.x + centre.x, cam.y + centre.y, cam.z + centre.z, size));
        }
    }
}
