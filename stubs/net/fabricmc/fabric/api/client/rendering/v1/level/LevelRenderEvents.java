// Stand-in for Fabric API's LevelRenderEvents: the stage after translucent terrain.
package net.fabricmc.fabric.api.client.rendering.v1.level;

import net.fabricmc.fabric.api.event.Event;

public final class LevelRenderEvents {
    /**
     * Fabric API makes this event through EventFactory, not a constructor.
     */
    public static final Event<AfterTranslucentTerrain> AFTER_TRANSLUCENT_TERRAIN = new Event<>(listeners -> context ->
            listeners.forEach(l -> l.afterTranslucentTerrain(context)));

    private LevelRenderEvents() {
    }

    public interface AfterTranslucentTerrain {
        void afterTranslucentTerrain(LevelRenderContext context);
    }
}
