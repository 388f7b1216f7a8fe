/*
 * Just before the server starts, this walks every registered structure set and rewrites the
 * spacing and separation of each one whose placement is random-spread. Values come from a per-set
 * config entry keyed "namespace:path", or else from the placement's current values. They are then
 * scaled by a global multiplier and adjusted so spacing stays above separation. Writes go through
 * the mixin accessor onto the registry's own placement objects, so every level that uses those
 * sets sees the new values.
 */
package com.example.superflatplus;

import com.example.superflatplus.mixin.MixinRandomSpreadStructurePlacement;

import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class StructureModifier {

    @SubscribeEvent
    public void onServerAboutToStart(ServerAboutToStartEvent event) {
        SuperflatLogger.log("Applying Structure Density modifiers...");
        Registry<StructureSet> registry = event.getServer().registryAccess().registryOrThrow(Registries.STRUCTURE_SET);
        // Read once per call, so every set in this pass is scaled by the same factor.
        double globalMultiplier = SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.get();

        for (Map.Entry<ResourceKey<StructureSet>, StructureSet> entry : registry.entrySet()) {
            ResourceKey<StructureSet> key = entry.getKey();
            StructureSet set = entry.getValue();
            StructurePlacement placement = set.placement();

            if (placement instanceof RandomSpreadStructurePlacement randomSpread) {
                String modId = key.location().getNamespace();
                String name = key.location().getPath();
                // For example, a set registered as minecraft:villages is looked up under the key
                // "minecraft:villages".
                String configKey = modId + ":" + name;

                int newSpacing;
                int newSeparation;

                if (SuperflatConfig.STRUCTURE_SETTINGS.containsKey(configKey)) {
                    SuperflatConfig.DensityConfigEntry config = SuperflatConfig.STRUCTURE_SETTINGS.get(configKey);
                    newSpacing = config.spacing.get();
                    newSeparation = config.separation.get();
                } else {
                    // Without a config entry, the placement's current values are used, so only the
                    // global multiplier changes them.
                    newSpacing = randomSpread.spacing();
                    newSeparation = randomSpread.separation();
                }

                // Apply Global Multiplier
                newSpacing = (int) Math.max(1, newSpacing * globalMultiplier);
                // Each value is clamped before the int cast truncates it. Spacing 34 and
                // separation 8 at 1.5 give 51 and 12; at 0.1 they give 3 (from 3.4) and 0 (from
                // 0.8).
                newSeparation = (int) Math.max(0, newSeparation * globalMultiplier);

                // Strict Validation
                if (newSpacing <= newSeparation) {
                    // Random-spread placement draws its offset from a range of size spacing minus
                    // separation, and that size must be positive. For example, config values of 5
                    // and 5 become spacing 6 and separation 5.
                    newSpacing = newSeparation + 1;
                }

                // Apply if different
                MixinRandomSpreadStructurePlacement accessor = (MixinRandomSpreadStructurePlacement) randomSpread;
                // Both setters run whenever either value differs; sets that already match are left
                // untouched.
                if (accessor.getSpacing() != newSpacing || accessor.getSeparation() != newSeparation) {
                    accessor.setSpacing(newSpacing);
                    accessor.setSeparation(newSeparation);
                }
            }
        }
        SuperflatLogger.log("Structure Density modifiers applied successfully.");
    }
}
