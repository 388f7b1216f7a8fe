// Stand-in for Minecraft 1.20.6 (not the game's code): how a structure set spreads its structures.
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class StructurePlacement {
}
