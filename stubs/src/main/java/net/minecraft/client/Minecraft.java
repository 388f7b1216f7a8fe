// Stand-in for Minecraft 1.20.6 (not the game's code): the client, with a window of a fixed GUI size,
// its font and the screen shown.
package net.minecraft.client;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    @Nullable
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /** Shows the screen and builds its widgets for the window; null closes the screen shown. */
    public void setScreen(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
    }
}
