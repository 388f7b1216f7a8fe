// Stand-in for Minecraft 1.20.6 (not the game's code): a flat world's layers, bottom-up, and its biome.
package net.minecraft.world.level.levelgen.flat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public class FlatLevelGeneratorSettings {
    private final List<FlatLayerInfo> layersInfo;
    private final List<BlockState> layers = new ArrayList<>();
    private final Holder<Biome> biome;

    public FlatLevelGeneratorSettings(List<FlatLayerInfo> layersInfo, Holder<Biome> biome) {
        this.layersInfo = List.copyOf(layersInfo);
        this.biome = biome;
        for (FlatLayerInfo layer : layersInfo) {
            for (int i = 0; i < layer.getHeight(); i++) layers.add(layer.getBlockState());
        }
    }

    public List<FlatLayerInfo> getLayersInfo() {
        return layersInfo;
    }

    /** One state per Y, counted up from the level's minimum build height. */
    public List<BlockState> getLayers() {
        return layers;
    }

    public Holder<Biome> getBiome() {
        return biome;
    }
}
