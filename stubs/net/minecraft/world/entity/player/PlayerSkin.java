// Stand-in for Minecraft's PlayerSkin: the skin texture of a profile.
package net.minecraft.world.entity.player;

import net.minecraft.core.ClientAsset;

public record PlayerSkin(ClientAsset.Texture body) {
}
