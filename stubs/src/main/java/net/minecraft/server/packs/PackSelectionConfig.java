// Stand-in for Minecraft 1.20.6 (not the game's code): how a pack sits in the selection list.
package net.minecraft.server.packs;

import net.minecraft.server.packs.repository.Pack;

public record PackSelectionConfig(boolean required, Pack.Position defaultPosition, boolean fixedPosition) {
}
