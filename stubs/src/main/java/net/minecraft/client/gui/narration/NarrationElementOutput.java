// Stand-in for Minecraft 1.20.6 (not the game's code): collects what the narrator reads for a widget.
package net.minecraft.client.gui.narration;

import net.minecraft.network.chat.Component;

public interface NarrationElementOutput {
    void add(Component text);
}
