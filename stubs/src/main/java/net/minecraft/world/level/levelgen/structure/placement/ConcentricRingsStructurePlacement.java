// Stand-in for Minecraft 1.20.6 (not the game's code): placement in rings around the origin (strongholds).
package net.minecraft.world.level.levelgen.structure.placement;

public class ConcentricRingsStructurePlacement extends StructurePlacement {
    private final int distance;
    private final int spread;
    private final int count;

    public ConcentricRingsStructurePlacement(int distance, int spread, int count) {
        this.distance = distance;
        this.spread = spread;
        this.count = count;
    }

    @Override
    public String toString() {
        return "rings: distance " + distance + ", spread " + spread + ", count " + count;
    }
}
