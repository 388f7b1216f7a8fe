// Stand-in for Minecraft 1.20.6 (not the game's code): the game's rule that a feature is placed only
// where the biome at the position lists it.
package net.minecraft.world.level.levelgen.placement;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

public class BiomeFilter {
    public boolean shouldPlace(PlacementContext context, RandomSource random, BlockPos pos) {
        ResourceLocation feature = context.topFeature().orElseThrow(() -> new IllegalStateException("No feature"));
        return context.getLevel().getBiome(pos).value().features().contains(feature);
    }
}
