// Stand-in for Minecraft 1.20.6 (not the game's code): the per-level state handed to structure generation.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.levelgen.RandomState;

public record ChunkGeneratorStructureState(RandomState randomState, long getLevelSeed) {
}
