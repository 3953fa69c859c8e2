// Stand-in for Minecraft's Gui: holds the open screen and prints it when it opens.
package net.minecraft.client.gui;

import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public Screen screen;

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            System.out.println(screen.render());
        }
    }
}
