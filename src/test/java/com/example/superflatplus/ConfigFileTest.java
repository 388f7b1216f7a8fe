/*
 * Checks the round trip between SuperflatConfig's handles and the toml file: set() writes the
 * file, an edited file that is read again changes the values, a deleted file comes back with
 * defaults, and out-of-range values fall back to defaults. Calling resetConfig before each test
 * keeps one test's values from leaking into the next.
 */
package com.example.superflatplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ConfigFileTest {
    @BeforeEach
    void defaults() throws Exception {
        TestGame.resetConfig();
    }

    @Test
    void settingsAreSavedToTheFileAndReadBack() throws Exception {
        SuperflatConfig.ENABLE_MOBS.set(true);
        SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").spacing.set(50);
        // The file is read straight after set(), with no save call in between.
        String saved = Files.readString(TestGame.configFile());
        assertTrue(saved.contains("enableMobs = true"), saved);
        assertTrue(saved.contains("spacing = 50"), saved);

        // A value edited in the file is what the config gives once it is loaded again.
        Files.writeString(TestGame.configFile(), saved.replace("spacing = 50", "spacing = 60"));
        TestGame.loadConfig();
        assertEquals(60, SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").spacing.get());
        // Mobs stay true because only the spacing line changed in the file.
        assertTrue(SuperflatConfig.ENABLE_MOBS.get());

        // A missing file is created with the defaults.
        TestGame.resetConfig();
        assertTrue(Files.exists(TestGame.configFile()));
        assertFalse(SuperflatConfig.ENABLE_MOBS.get());
        assertTrue(SuperflatConfig.ENABLE_LUCKY_BLOCKS.get());
        assertEquals(0.01, SuperflatConfig.END_CITY_SPAWN_CHANCE.get());
        assertEquals(34, SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").spacing.get());
        // There is one entry for each row of the vanillaSets table.
        assertEquals(18, SuperflatConfig.STRUCTURE_SETTINGS.size());
    }

    @Test
    void outOfRangeValuesInTheFileFallBackToTheDefaults() throws Exception {
        // 5.0 is above the chance's maximum of 1.0, and 0.001 is below the multiplier's minimum of
        // 0.01.
        String text = Files.readString(TestGame.configFile())
                .replace("endCitySpawnChance = 0.01", "endCitySpawnChance = 5.0")
                .replace("globalSpacingMultiplier = 1.0", "globalSpacingMultiplier = 0.001");
        Files.writeString(TestGame.configFile(), text);
        TestGame.loadConfig();
        assertEquals(0.01, SuperflatConfig.END_CITY_SPAWN_CHANCE.get());
        assertEquals(1.0, SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.get());
    }
}
