// Stand-in for Minecraft's ModelPart: baked cubes drawn as quads (4 vertices a face, 6 faces a cube).
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.builders.CubeListBuilder.CubeDefinition;

public class ModelPart {
    private final List<Cube> cubes;
    private final Map<String, ModelPart> children;
    private final PartPose pose;

    public ModelPart(List<Cube> cubes, Map<String, ModelPart> children, PartPose pose) {
        this.cubes = cubes;
        this.children = children;
        this.pose = pose;
    }

    /** Light, overlay and colour tint do not change the geometry and are not recorded here. */
    public void render(PoseStack poseStack, VertexConsumer consumer, int light, int overlay, int color) {
        poseStack.pushPose();
        poseStack.translate(pose.x() / 16f, pose.y() / 16f, pose.z() / 16f);
        poseStack.last().pose().rotateZYX(pose.zRot(), pose.yRot(), pose.xRot());
        for (Cube cube : cubes) {
            cube.emit(poseStack.last(), consumer);
        }
        for (ModelPart child : children.values()) {
            child.render(poseStack, consumer, light, overlay, color);
        }
        poseStack.popPose();
    }

    public static final class Cube {
        /** Corner indices (x bit 1, y bit 2, z bit 4) of the faces at min y, max y, min x, min z, max x, max z. */
        private static final int[][] FACES = {{0, 1, 5, 4}, {2, 3, 7, 6}, {0, 2, 6, 4}, {0, 1, 3, 2}, {1, 3, 7, 5}, {4, 5, 7, 6}};
        private final float[][] corners = new float[8][];
        private final float[][] uvRects = new float[6][];

        public Cube(CubeDefinition c, int textureWidth, int textureHeight) {
            float g = c.grow();
            for (int i = 0; i < 8; i++) {
                corners[i] = new float[] {
                        ((i & 1) == 0 ? c.x() - g : c.x() + c.width() + g) / 16f,
                        ((i & 2) == 0 ? c.y() - g : c.y() + c.height() + g) / 16f,
                        ((i & 4) == 0 ? c.z() - g : c.z() + c.depth() + g) / 16f};
            }
            // The box unwrap: top and bottom in the first row, then the four sides.
            float w = c.width(), h = c.height(), d = c.depth();
            float[][] rects = {{d, 0, w, d}, {d + w, 0, w, d}, {0, d, d, h}, {d, d, w, h}, {d + w, d, d, h}, {2 * d + w, d, w, h}};
            for (int f = 0; f < 6; f++) {
                float[] r = rects[f];
                uvRects[f] = new float[] {(c.u() + r[0]) / textureWidth, (c.v() + r[1]) / textureHeight,
                        (c.u() + r[0] + r[2]) / textureWidth, (c.v() + r[1] + r[3]) / textureHeight};
            }
        }

        void emit(PoseStack.Pose pose, VertexConsumer consumer) {
            for (int f = 0; f < 6; f++) {
                float[] uv = uvRects[f];
                for (int k = 0; k < 4; k++) {
                    float[] p = corners[FACES[f][k]];
                    consumer.addVertex(pose, p[0], p[1], p[2]).setUv(k == 0 || k == 3 ? uv[0] : uv[2], k < 2 ? uv[1] : uv[3]);
                }
            }
        }
    }
}
