// Stand-in for Minecraft 1.20.6 (not the game's code): a block position.
package net.minecraft.core;

public record BlockPos(int getX, int getY, int getZ) {
    public BlockPos below() {
        return new BlockPos(getX, getY - 1, getZ);
    }

    @Override
    public String toString() {
        return "(" + getX + ", " + getY + ", " + getZ + ")";
    }
}
