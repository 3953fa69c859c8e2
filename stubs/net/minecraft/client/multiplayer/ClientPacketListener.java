// Stand-in for Minecraft's ClientPacketListener: the connection handed to join/disconnect listeners.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
