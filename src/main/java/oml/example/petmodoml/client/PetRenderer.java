/*
 * Draws every pet each frame after translucent terrain, as one shared head model textured per pet.
 * Position and rotations are interpolated with the partial tick and made relative to the camera. A
 * pet's custom name or value picks the texture before its head type does. register() must run
 * before rendering, since it creates the model onRender uses.
 */
package oml.example.petmodoml.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.List;

import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.level.LevelRenderEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.phys.Vec3;

/**
 * Клиентский рендер питомцев через событие Fabric Rendering v1
 * ({@link LevelRenderEvents#AFTER_TRANSLUCENT_TERRAIN}). Геометрия отдаётся через
 * {@code submitCustomGeometry}, позиция камеры берётся из {@code context.levelState().cameraRenderState.pos},
 * модель рисуется через {@code model.getRoot().render(stack, consumer, light, overlay, color)}.
 */
public final class PetRenderer {

    /**
     * One model instance serves every pet; only the texture and pose matrix differ per draw.
     */
    private static PetModel model;

    private PetRenderer() {
    }

    public static void register() {
        model = new PetModel();
        LevelRenderEvents.AFTER_TRANSLUCENT_TERRAIN.register(PetRenderer::onRender);
    }

    private static void onRender(LevelRenderContext context) {
        Minecraft client = Minecraft.getInstance();
        LocalPlayer player = client.player;
        ClientLevel level = client.level;
        // Nothing is drawn outside a loaded world, for example on the title screen.
        if (player == null || level == null) return;
        List<Pet> pets = PetManager.get().getPets();
        if (pets.isEmpty()) return;

        float tickDelta = client.getDeltaTracker().getGameTimeDeltaPartialTick(false);
        Vec3 cam = context.levelState().cameraRenderState.pos;
        PoseStack matrices = context.poseStack();
        SubmitNodeCollector collector = context.submitNodeCollector();

        for (Pet pet : pets) {
            float scale = pet.getScale(tickDelta);
            // The near-zero check runs before sizeMul is applied, so a scale of 0.0005 is skipped
            // even with a large size multiplier.
            if (scale <= 0.001f) continue;
            scale *= (float) pet.sizeMul;

            // скин: по нику/value — свой, иначе по типу головы
            Identifier tex;
            // customIsName chooses whether the custom string is looked up as a player name or used
            // as a raw texture value.
            if (pet.customValue != null) {
                tex = pet.customIsName
                        ? PetHeads.textureFromName(pet.customValue)
                        : PetHeads.textureFromValue(pet.customValue);
            } else {
                tex = PetHeads.texture(pet.headType);
            }
            if (tex == null) continue; // без текстуры ничего не рисуем

            double px = pet.lerpX(tickDelta);
            double py = pet.lerpY(tickDelta);
            double pz = pet.lerpZ(tickDelta);
            float yaw = pet.lerpYaw(tickDelta);
            float pitch = pet.lerpPitch(tickDelta);
            float roll = pet.lerpRoll(tickDelta);
            float spin = pet.getSpin(tickDelta);

            matrices.pushPose();
            // Translating by position minus camera keeps coordinates small; the extra 0.25 lifts
            // the model a quarter block.
            matrices.translate(px - cam.x, py - cam.y + 0.25, pz - cam.z);
            // Yaw plus spin is applied first, then pitch and roll around the axes already turned.
            matrices.mulPose(Axis.YP.rotationDegrees(yaw + spin));
            matrices.mulPose(Axis.XP.rotationDegrees(pitch));
            matrices.mulPose(Axis.ZP.rotationDegrees(roll));
            // отражаем оси X и Y: модель перевёрнута, а двойное отражение сохраняет намотку граней
            matrices.scale(-scale, -scale, scale);

            // The callback runs later, when collected geometry is drawn, and receives the pose
            // captured at submit time.
            collector.submitCustomGeometry(matrices, RenderTypes.entityCutout(tex), (pose, vc) -> {
                // A fresh stack is needed because the model renders from a PoseStack, while the
                // callback supplies only a single pose.
                PoseStack ps = new PoseStack();
                ps.last().pose().mul(pose.pose()); // переносим текущую матрицу в новый стек
                // Packed light 0xF000F0 is the maximum block and sky light, so pets ignore nearby
                // darkness; the white tint leaves the texture colours as they are.
                model.getRoot().render(ps, vc, 0xF000F0, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
            });
            // Popping restores the matrix so the next pet starts from the camera-space base.
            matrices.popPose();
        }
    }
}
