/*
 * Makes structure generation contexts built for flat-world generators accept every biome, by
 * replacing their biome predicate right after construction.
 */
package com.example.superflatplus.mixin;

import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.Structure;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Structure.GenerationContext.class)
public class MixinGenerationContext {

    @Shadow(aliases = { "f_226325_", "validBiome" })
    @Mutable
    private Predicate<Holder<Biome>> validBiome;

    @Shadow(aliases = { "f_226326_", "generator", "chunkGenerator" })
    @Mutable
    private ChunkGenerator chunkGenerator;

    /**
     * Injecting at RETURN means the constructor has already stored the generator and the original
     * predicate, so the check sees the real generator and the replacement is not overwritten
     * afterwards.
     */
    @Inject(method = "<init>", at = @At("RETURN"))
    private void onConstructed(CallbackInfo ci) {
        // Force bypass biome checks for flat worlds
        if (this.chunkGenerator instanceof FlatLevelSource) {
            // Set predicate to always return true, allowing all structures to generate
            this.validBiome = (biome) -> true;
        }
    }
}
