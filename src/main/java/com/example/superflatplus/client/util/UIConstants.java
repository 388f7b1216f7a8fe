package com.example.superflatplus.client.util;

/**
 * Colours shared by the config screens' lists.
 */
public final class UIConstants {
    private UIConstants() {}

    /**
     * Row backgrounds as UnifiedConfigScreen draws them: alternating by index, lighter when hovered or
     * selected.
     */
    public static int getRowColor(int index, boolean hovered, boolean selected) {
        if (hovered) return 0xF0505050;
        if (selected) return 0xF0404040;
        return index % 2 == 0 ? 0xF0282828 : 0xF01E1E1E;
    }
}
