package oml.example.petmodoml.client;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/**
 * Голова игрока на 64x64 скине: куб 8x8x8 и слой шляпы над ним (+0.5), оба с центром в начале
 * координат, чтобы поворот и вращение шли вокруг центра головы.
 */
public final class PetModel {

    private final ModelPart root;

    public PetModel() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.getRoot().addOrReplaceChild("head", CubeListBuilder.create()
                .texOffs(0, 0).addBox(-4, -4, -4, 8, 8, 8)
                .texOffs(32, 0).addBox(-4, -4, -4, 8, 8, 8, new CubeDeformation(0.5f)), PartPose.ZERO);
        root = LayerDefinition.create(mesh, 64, 64).bakeRoot();
    }

    public ModelPart getRoot() {
        return root;
    }
}
