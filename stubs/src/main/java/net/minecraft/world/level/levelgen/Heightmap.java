// Stand-in for Minecraft 1.20.6 (not the game's code): heightmap types.
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    private Heightmap() {}

    public enum Types { MOTION_BLOCKING }
}
