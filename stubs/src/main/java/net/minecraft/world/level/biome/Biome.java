// Stand-in for Minecraft 1.20.6 (not the game's code): a biome, reduced to the features it lists.
package net.minecraft.world.level.biome;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public record Biome(Set<ResourceLocation> features) {
}
