/*
 * Overrides the biome placement filter for flat-world generators whose layer list matches this
 * mod's preset, so placed features pass the biome check whatever the biome actually is. Other
 * generators, and any preset check that throws, fall through to the vanilla filter unchanged.
 */
package com.example.superflatplus.mixin;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.PlacementContext;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BiomeFilter.class)
public class MixinBiomeFilter {

    /**
     * require = 0 lets the game start even if this target method cannot be found; the hook then
     * simply never runs.
     */
    @Inject(method = "shouldPlace(Lnet/minecraft/world/level/levelgen/placement/PlacementContext;Lnet/minecraft/util/RandomSource;Lnet/minecraft/core/BlockPos;)Z", at = @At("HEAD"), cancellable = true, remap = true, require = 0)
    private void forcePlaceInSuperflatPlus(PlacementContext context, RandomSource random, BlockPos pos,
            CallbackInfoReturnable<Boolean> cir) {
        if (context.generator() instanceof FlatLevelSource flatSource) {
            try {
                // The preset is recognised by a 100-block stone layer
                boolean isMyPreset = flatSource.settings().getLayersInfo().stream()
                        .anyMatch(info -> info.getBlockState().is(Blocks.STONE)
                                && info.getHeight() == 100);

                if (isMyPreset) {
                    // Setting a return value on a cancellable HEAD injection skips the vanilla
                    // biome test entirely.
                    cir.setReturnValue(true);
                }

            } catch (Exception e) {
                // Ignore
            }
        }
    }
}
