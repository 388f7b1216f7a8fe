/*
 * Declares the mod's Forge config spec in three sections: general (mobs, lucky blocks), world
 * (end-city placement, its chance and a global spacing multiplier) and structures (spacing and
 * separation for each structure set). The static block runs once, on first use of the class, so
 * every value handle and every STRUCTURE_SETTINGS entry exists before register() passes SPEC to
 * Forge. The handles give usable values only after Forge has loaded the file. STRUCTURE_SETTINGS
 * is a LinkedHashMap, so it keeps the order of the table below.
 */
package com.example.superflatplus;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The mod's settings, kept by Forge in config/superflatplus-common.toml. Defaults match the screens'
 * Reset handlers; each structure entry defaults to its vanilla structure set's values.
 */
public class SuperflatConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MOBS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_LUCKY_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_END_CITY_PLACEMENT;
    public static final ForgeConfigSpec.DoubleValue END_CITY_SPAWN_CHANCE;
    public static final ForgeConfigSpec.DoubleValue GLOBAL_SPACING_MULTIPLIER;
    /**
     * Keyed by structure set id, as StructureModifier matches them.
     */
    public static final Map<String, DensityConfigEntry> STRUCTURE_SETTINGS = new LinkedHashMap<>();

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.push("general");
        ENABLE_MOBS = builder.define("enableMobs", false);
        ENABLE_LUCKY_BLOCKS = builder.define("enableLuckyBlocks", true);
        // pop() returns the builder, so one chain closes general and opens world; every push needs
        // a matching pop before build().
        builder.pop().push("world");
        ENABLE_END_CITY_PLACEMENT = builder.define("enableEndCityPlacement", true);
        // A value read from the file outside its range is replaced by the default: a chance of 5.0
        // loads as 0.01, and a multiplier of 0.001 loads as 1.0.
        END_CITY_SPAWN_CHANCE = builder.defineInRange("endCitySpawnChance", 0.01, 0.0, 1.0);
        GLOBAL_SPACING_MULTIPLIER = builder.defineInRange("globalSpacingMultiplier", 1.0, 0.01, 100.0);
        builder.pop().push("structures");
        // Each row is {name, spacing, separation}; the name gets the minecraft: prefix in the loop
        // below.
        Object[][] vanillaSets = {
                {"villages", 34, 8}, {"desert_pyramids", 32, 8}, {"igloos", 32, 8}, {"jungle_temples", 32, 8},
                {"swamp_huts", 32, 8}, {"pillager_outposts", 32, 8}, {"ocean_monuments", 32, 5},
                {"woodland_mansions", 80, 20}, {"buried_treasures", 1, 0}, {"mineshafts", 1, 0},
                {"ruined_portals", 40, 15}, {"shipwrecks", 24, 4}, {"ocean_ruins", 20, 8},
                {"nether_complexes", 27, 4}, {"nether_fossils", 2, 1}, {"end_cities", 20, 11},
                {"ancient_cities", 24, 8}, {"trail_ruins", 34, 8}};
        for (Object[] set : vanillaSets) {
            String id = "minecraft:" + set[0];
            STRUCTURE_SETTINGS.put(id, new DensityConfigEntry(builder, id, (Integer) set[1], (Integer) set[2]));
        }
        builder.pop();
        SPEC = builder.build();
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, SPEC);
    }

    /**
     * Spacing and separation of one structure set, in the edit screen's slider ranges.
     */
    public static class DensityConfigEntry {
        public final ForgeConfigSpec.IntValue spacing;
        public final ForgeConfigSpec.IntValue separation;

        /**
         * Opens a subsection named by the full id, so each set's two keys sit in their own table.
         * Spacing may go down to 1 and separation down to 0, and nothing here keeps separation
         * below spacing.
         */
        DensityConfigEntry(ForgeConfigSpec.Builder builder, String id, int spacing, int separation) {
            builder.push(id);
            this.spacing = builder.defineInRange("spacing", spacing, 1, 4096);
            this.separation = builder.defineInRange("separation", separation, 0, 4096);
            builder.pop();
        }
    }
}
