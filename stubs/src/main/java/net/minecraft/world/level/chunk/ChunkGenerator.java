// Stand-in for Minecraft 1.20.6 (not the game's code): a chunk generator over one fixed biome. It places
// no structures and no features of its own; the mod's mixins hook the two generation steps.
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public abstract class ChunkGenerator {
    private final Holder<Biome> biome;

    protected ChunkGenerator(Holder<Biome> biome) {
        this.biome = biome;
    }

    public Holder<Biome> getBiome() {
        return biome;
    }

    public void createStructures(RegistryAccess registryAccess, ChunkGeneratorStructureState structureState,
            StructureManager structureManager, ChunkAccess chunk, StructureTemplateManager templateManager) {
    }

    public void applyBiomeDecoration(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager) {
    }
}
