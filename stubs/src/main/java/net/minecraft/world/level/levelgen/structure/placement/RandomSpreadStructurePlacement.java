// Stand-in for Minecraft 1.20.6 (not the game's code): spread over a grid of spacing chunks, at least
// separation chunks apart.
package net.minecraft.world.level.levelgen.structure.placement;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;

    public RandomSpreadStructurePlacement(int spacing, int separation) {
        this.spacing = spacing;
        this.separation = separation;
    }

    public int spacing() {
        return spacing;
    }

    public int separation() {
        return separation;
    }
}
