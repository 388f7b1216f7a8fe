// Stand-in for Minecraft 1.20.6 (not the game's code): holds a level's chunks and generates each one on
// first use: structures first, then biome decoration.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public class ServerChunkCache {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final Map<ChunkPos, ChunkAccess> chunks = new LinkedHashMap<>();

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator) {
        this.level = level;
        this.generator = generator;
    }

    public ChunkGenerator getGenerator() {
        return generator;
    }

    public ChunkAccess getChunk(ChunkPos pos) {
        ChunkAccess chunk = chunks.get(pos);
        if (chunk == null) {
            chunk = new ChunkAccess(pos, generator, level.getMinBuildHeight());
            chunks.put(pos, chunk);
            // A new StructureManager and structure state are made for each chunk, and decoration
            // follows structures at once; the game shares level-wide ones and generates in stages.
            StructureManager structures = new StructureManager();
            generator.createStructures(level.getServer().registryAccess(),
                    new ChunkGeneratorStructureState(new RandomState(level.getSeed()), level.getSeed()), structures, chunk,
                    new StructureTemplateManager());
            generator.applyBiomeDecoration(level, chunk, structures);
        }
        return chunk;
    }

    public Collection<ChunkAccess> getLoadedChunks() {
        return chunks.values();
    }
}
