// Stand-in for Minecraft's CubeListBuilder: the cubes of one model part with their texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<CubeDefinition> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
        return addBox(x, y, z, width, height, depth, new CubeDeformation(0));
    }

    public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth, CubeDeformation deformation) {
        cubes.add(new CubeDefinition(u, v, x, y, z, width, height, depth, deformation.grow()));
        return this;
    }

    public List<CubeDefinition> getCubes() {
        return cubes;
    }

    /** Origin and size in pixels; grow widens it on every side without moving its texture. */
    public record CubeDefinition(int u, int v, float x, float y, float z, float width, float height, float depth, float grow) {
    }
}
