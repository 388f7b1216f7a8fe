// Stand-in for Minecraft 1.20.6 (not the game's code): a structure started in a chunk, with its pieces.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

public class StructureStart {
    private final Structure structure;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, PiecesContainer pieces) {
        this.structure = structure;
    }

    public Structure getStructure() {
        return structure;
    }
}
