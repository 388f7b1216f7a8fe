// Stand-in for Forge 50 (not Forge's code): the block registry; other mods register their blocks into it.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class ForgeRegistries {
    public static final Registry<Block> BLOCKS = Blocks.REGISTRY;

    private ForgeRegistries() {}
}
