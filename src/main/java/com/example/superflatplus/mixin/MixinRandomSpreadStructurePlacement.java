/*
 * Mixin makes RandomSpreadStructurePlacement implement this interface, so code casts a placement
 * to it and calls these getters and setters on the named fields.
 */
package com.example.superflatplus.mixin;

import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Reads and rewrites the final spacing and separation of a random-spread placement.
 */
@Mixin(RandomSpreadStructurePlacement.class)
public interface MixinRandomSpreadStructurePlacement {
    @Accessor("spacing")
    int getSpacing();

    @Accessor("separation")
    int getSeparation();

    @Accessor("spacing")
    @Mutable
    void setSpacing(int spacing);

    @Accessor("separation")
    @Mutable
    void setSeparation(int separation);
}
