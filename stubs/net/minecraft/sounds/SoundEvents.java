// Stand-in for Minecraft's SoundEvents: the sound the mod plays on a hit.
package net.minecraft.sounds;

import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent PLAYER_ATTACK_STRONG = new SoundEvent(Identifier.parse("entity.player.attack.strong"));

    private SoundEvents() {
    }
}
