// Stand-in for Minecraft's SkinManager: names a profile's skin texture after the SHA-1 of its textures value.
package net.minecraft.client.resources;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.function.Supplier;

import net.minecraft.core.ClientAsset;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.player.PlayerSkin;

public class SkinManager {
    /** The value is never decoded; a profile without textures has no skin (null). */
    public Supplier<PlayerSkin> createLookup(GameProfile profile, boolean requireSecure) {
        PlayerSkin skin = profile.properties().get("textures").stream().findFirst()
                .map(p -> new PlayerSkin(new ClientAsset.Texture(Identifier.parse("minecraft:skins/" + sha1(p)))))
                .orElse(null);
        return () -> skin;
    }

    private static String sha1(Property textures) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(textures.value().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
