// Stand-in for Minecraft 1.20.6 (not the game's code): the level's seeded noise state, reduced to its seed.
package net.minecraft.world.level.levelgen;

public record RandomState(long seed) {
}
