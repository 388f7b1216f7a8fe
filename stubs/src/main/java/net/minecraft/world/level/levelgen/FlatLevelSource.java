// Stand-in for Minecraft 1.20.6 (not the game's code): the flat world generator.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;

public class FlatLevelSource extends ChunkGenerator {
    private final FlatLevelGeneratorSettings settings;

    public FlatLevelSource(FlatLevelGeneratorSettings settings) {
        super(settings.getBiome());
        this.settings = settings;
    }

    public FlatLevelGeneratorSettings settings() {
        return settings;
    }
}
