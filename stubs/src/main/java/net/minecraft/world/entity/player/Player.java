// Stand-in for Minecraft 1.20.6 (not the game's code): a player and where they stand.
package net.minecraft.world.entity.player;

import net.minecraft.core.BlockPos;

public abstract class Player {
    private double x, y, z;

    protected Player(double x, double y, double z) {
        teleportTo(x, y, z);
    }

    /**
     * Only stores the coordinates, unlike the game's, which also moves the entity in its world.
     */
    public void teleportTo(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public BlockPos blockPosition() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }
}
