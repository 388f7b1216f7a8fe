// Stand-in for Minecraft 1.20.6 (not the game's code): a chunk that keeps the blocks set in it and the
// structure starts set on it; elsewhere the flat layers of a flat generator answer, and air above them.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ChunkAccess {
    public static final int BUILD_HEIGHT = 384;
    private final ChunkPos pos;
    private final ChunkGenerator generator;
    private final int minBuildHeight;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<Structure, StructureStart> starts = new LinkedHashMap<>();

    public ChunkAccess(ChunkPos pos, ChunkGenerator generator, int minBuildHeight) {
        this.pos = pos;
        this.generator = generator;
        this.minBuildHeight = minBuildHeight;
    }

    public ChunkPos getPos() {
        return pos;
    }

    public BlockState getBlockState(BlockPos at) {
        BlockState set = blocks.get(at);
        if (set != null) return set;
        int layer = at.getY() - minBuildHeight;
        if (generator instanceof FlatLevelSource flat && layer >= 0 && layer < flat.settings().getLayers().size()) {
            return flat.settings().getLayers().get(layer);
        }
        return Blocks.AIR.defaultBlockState();
    }

    public void setBlockState(BlockPos at, BlockState state) {
        blocks.put(at, state);
    }

    /** The blocks set in this chunk, by position. */
    public Map<BlockPos, BlockState> getSetBlocks() {
        return blocks;
    }

    /** The Y of the topmost block in the column, or one below the build floor when it is empty. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int worldX = pos.getMinBlockX() + (x & 15);
        int worldZ = pos.getMinBlockZ() + (z & 15);
        for (int y = minBuildHeight + BUILD_HEIGHT - 1; y >= minBuildHeight; y--) {
            if (!getBlockState(new BlockPos(worldX, y, worldZ)).isAir()) return y;
        }
        return minBuildHeight - 1;
    }

    public void setStartForStructure(Structure structure, StructureStart start) {
        starts.put(structure, start);
    }

    public List<StructureStart> getAllStarts() {
        return List.copyOf(starts.values());
    }
}
