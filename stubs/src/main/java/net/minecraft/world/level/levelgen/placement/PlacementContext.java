// Stand-in for Minecraft 1.20.6 (not the game's code): where a placed feature is being placed.
package net.minecraft.world.level.levelgen.placement;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public record PlacementContext(WorldGenLevel getLevel, ChunkGenerator generator, Optional<ResourceLocation> topFeature) {
}
