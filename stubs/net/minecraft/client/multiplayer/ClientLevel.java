// Stand-in for Minecraft's ClientLevel: the level as this client sees it, with its entities.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();

    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
    }

    /**
     * Takes no removal reason, unlike Minecraft's removeEntity(id, reason).
     */
    public void removeEntity(int id) {
        entities.removeIf(e -> e.getId() == id);
    }

    public Entity getEntity(int id) {
        return entities.stream().filter(e -> e.getId() == id).findFirst().orElse(null);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }
}
