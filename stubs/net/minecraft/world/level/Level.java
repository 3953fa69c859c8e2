// Stand-in for Minecraft's Level: a flat world, solid below y=64, plus the blocks placed in it.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Treats every cell below y 64 and each cell added with setBlock as a full solid block.
 * getBlockCollisions ignores the entity, unlike Minecraft, which uses it for the collision
 * context.
 */
public class Level {
    public static final int GROUND = 64;
    private final Set<List<Integer>> placed = new HashSet<>();
    private ResourceKey<Level> dimension;

    public Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public void setDimension(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    public void setBlock(int x, int y, int z) {
        placed.add(List.of(x, y, z));
    }

    /** One full-block shape for each solid block that the box touches. */
    public Iterable<VoxelShape> getBlockCollisions(Entity entity, AABB box) {
        List<VoxelShape> shapes = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x <= (int) Math.floor(box.maxX); x++) {
            for (int y = (int) Math.floor(box.minY); y <= (int) Math.floor(box.maxY); y++) {
                for (int z = (int) Math.floor(box.minZ); z <= (int) Math.floor(box.maxZ); z++) {
                    if (y < GROUND || placed.contains(List.of(x, y, z))) {
                        shapes.add(new VoxelShape(List.of(new AABB(x, y, z, x + 1, y + 1, z + 1))));
                    }
                }
            }
        }
        return shapes;
    }
}
