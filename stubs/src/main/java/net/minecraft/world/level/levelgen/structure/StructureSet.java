// Stand-in for Minecraft 1.20.6 (not the game's code): a structure set, reduced to its placement.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

public record StructureSet(StructurePlacement placement) {
}
