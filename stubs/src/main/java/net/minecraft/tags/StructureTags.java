// Stand-in for Minecraft 1.20.6 (not the game's code): the structure tags the mod names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.levelgen.structure.Structure;

public final class StructureTags {
    public static final TagKey<Structure> VILLAGE = TagKey.create(Registries.STRUCTURE, new ResourceLocation("village"));

    private StructureTags() {}
}
