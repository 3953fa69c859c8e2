// Stand-in for Minecraft's Screen: a titled screen that the stand-in game shows as text.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;

    protected Screen(Component title) {
        this.title = title;
    }

    /** The text the game prints for this screen. */
    public String render() {
        return "[screen] " + title.getString();
    }

    /** A line typed while this screen is open (set, save, close); returns what to print. */
    public String handle(String line) {
        if (line.equals("close")) {
            onClose();
            return "[screen] closed";
        }
        return "[screen] nothing to " + line + " here";
    }

    public void onClose() {
        Minecraft.getInstance().setScreen(null);
    }
}
