// Stand-in for Minecraft's client: the player, level, options, screen and the task queue of one game.
package net.minecraft.client;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.SkinManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public LocalPlayer player;
    public ClientLevel level;
    public final Options options = new Options();
    public Screen screen;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private final DeltaTracker deltaTracker = new DeltaTracker();
    private final SkinManager skinManager = new SkinManager();

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Opens the screen (null: back to the game) and prints it. */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            System.out.println(screen.render());
        }
    }

    /** Queues the task for the start of the next tick; any thread may call it. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
    }

    public DeltaTracker getDeltaTracker() {
        return deltaTracker;
    }

    public SkinManager getSkinManager() {
        return skinManager;
    }
}
