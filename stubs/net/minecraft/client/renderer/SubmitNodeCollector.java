// Stand-in for Minecraft's SubmitNodeCollector: keeps geometry submitted this frame to draw it afterwards.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.rendertype.RenderType;

public class SubmitNodeCollector {
    private final List<Submission> submissions = new ArrayList<>();

    /** The pose is copied now: the caller pops its stack before the frame is drawn. */
    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        submissions.add(new Submission(poseStack.last().copy(), renderType, renderer));
    }

    public List<Submission> submissions() {
        return submissions;
    }

    @FunctionalInterface
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    public record Submission(PoseStack.Pose pose, RenderType renderType, CustomGeometryRenderer renderer) {
    }
}
