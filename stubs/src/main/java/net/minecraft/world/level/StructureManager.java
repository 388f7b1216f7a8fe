// Stand-in for Minecraft 1.20.6 (not the game's code): passed through chunk generation; nothing is called on it.
package net.minecraft.world.level;

public class StructureManager {
}
