// Stand-in for Minecraft 1.20.6 (not the game's code): a fixed-width font, 6 pixels a glyph.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

public class Font {
    public static final int GLYPH_WIDTH = 6;
    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * GLYPH_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / GLYPH_WIDTH)));
    }
}
