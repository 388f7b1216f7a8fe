// Stand-in for Minecraft 1.20.6 (not the game's code): the game's blocks that flat worlds and the mod use.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

public final class Blocks {
    /** The block registry; ForgeRegistries.BLOCKS serves it. */
    public static final Registry<Block> REGISTRY = new Registry<>(Registries.BLOCK);
    public static final Block AIR = register("air");
    public static final Block STONE = register("stone");
    public static final Block DIRT = register("dirt");
    public static final Block GRASS_BLOCK = register("grass_block");
    public static final Block BEDROCK = register("bedrock");
    public static final Block GLASS = register("glass");

    private Blocks() {}

    private static Block register(String name) {
        return REGISTRY.register(new ResourceLocation(name), new Block());
    }
}
