// Stand-in for Minecraft's DeltaTracker: the stand-in game draws each frame right at the end of a tick.
package net.minecraft.client;

public class DeltaTracker {
    public float getGameTimeDeltaPartialTick(boolean runsNormally) {
        return 1f;
    }
}
