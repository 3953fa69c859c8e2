// Stand-in for Minecraft's CommandBuildContext: the registry access handed to command registration.
package net.minecraft.commands;

public class CommandBuildContext {
}
