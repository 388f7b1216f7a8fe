// Stand-in for Minecraft 1.20.6 (not the game's code): a server's dimension, its blocks kept by its chunks.
package net.minecraft.server.level;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, ChunkGenerator generator, long seed) {
        super(dimension);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public ChunkAccess getChunk(BlockPos pos) {
        return chunkSource.getChunk(new ChunkPos(pos));
    }

    @Override
    public long getSeed() {
        return seed;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return getChunk(pos).getBlockState(pos);
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        // Flags are ignored and this always returns true, where the game's setBlock can return
        // false.
        getChunk(pos).setBlockState(pos, state);
        return true;
    }

    @Override
    public int getHeight(Heightmap.Types type, int x, int z) {
        return getChunk(new BlockPos(x, 0, z)).getHeight(type, x, z) + 1;
    }

    @Override
    public Holder<Biome> getBiome(BlockPos pos) {
        // The position is ignored: every column gets the generator's one biome, unlike the game's
        // lookup by position.
        return chunkSource.getGenerator().getBiome();
    }

    /**
     * The nearest start of a structure in the tag among the chunks held, within radius chunks of the
     * center, at its chunk's corner; null when there is none.
     */
    @Nullable
    public BlockPos findNearestMapStructure(TagKey<Structure> tag, BlockPos center, int radius, boolean skipKnownStructures) {
        // skipKnownStructures is ignored here; in the game it passes over structures already
        // located.
        var wanted = server.registryAccess().registryOrThrow(Registries.STRUCTURE).getTag(tag);
        ChunkPos from = new ChunkPos(center);
        ChunkPos nearest = null;
        long best = Long.MAX_VALUE;
        for (ChunkAccess chunk : chunkSource.getLoadedChunks()) {
            ChunkPos at = chunk.getPos();
            long dx = at.x - from.x, dz = at.z - from.z;
            if (Math.max(Math.abs(dx), Math.abs(dz)) > radius || dx * dx + dz * dz >= best) continue;
            for (StructureStart start : chunk.getAllStarts()) {
                if (wanted.contains(start.getStructure())) {
                    nearest = at;
                    best = dx * dx + dz * dz;
                }
            }
        }
        return nearest == null ? null : new BlockPos(nearest.getMinBlockX(), 0, nearest.getMinBlockZ());
    }
}
