// Stand-in for Minecraft 1.20.6 (not the game's code): a structure type, known by its registry id.
package net.minecraft.world.level.levelgen.structure;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class Structure {
    /** What a structure is generated from; validBiome decides the biomes it may start in. */
    public record GenerationContext(RegistryAccess registryAccess, ChunkGenerator chunkGenerator, long seed,
            ChunkPos chunkPos, Predicate<Holder<Biome>> validBiome) {
    }
}
