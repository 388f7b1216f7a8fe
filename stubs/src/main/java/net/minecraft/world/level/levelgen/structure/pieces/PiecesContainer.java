// Stand-in for Minecraft 1.20.6 (not the game's code): the pieces of a structure start.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.List;

public record PiecesContainer(List<?> pieces) {
}
