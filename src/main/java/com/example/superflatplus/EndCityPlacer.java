package com.example.superflatplus;

import java.util.Collections;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;

/**
 * Handles chance-based End City placement in flat world decoration.
 * Uses a simplified approach: an empty structure start is set as a marker.
 */
public class EndCityPlacer {
    private static final ResourceLocation END_CITY_ID = new ResourceLocation("minecraft", "end_city");
    
    /**
     * Attempts to place an End City structure marker in the given chunk.
     * Returns true if the marker was placed.
     */
    public static boolean tryPlaceEndCity(RegistryAccess registryAccess, ChunkGenerator generator, long seed, ChunkAccess chunk) {
        // Checks run in order: config switch, flat generator, then chance above zero, so no random
        // is created when any of them fails.
        SuperflatLogger.log("DEBUG EndCityPlacer: tryPlaceEndCity called");
        
        // Check if feature is enabled
        boolean enabled = SuperflatConfig.ENABLE_END_CITY_PLACEMENT.get();
        SuperflatLogger.log("DEBUG EndCityPlacer: ENABLE_END_CITY_PLACEMENT = " + enabled);
        if (!enabled) {
            SuperflatLogger.log("DEBUG EndCityPlacer: Feature disabled, returning false");
            return false;
        }
        
        // Only run for FlatLevelSource
        boolean isFlat = generator instanceof FlatLevelSource;
        SuperflatLogger.log("DEBUG EndCityPlacer: generator instanceof FlatLevelSource = " + isFlat);
        if (!isFlat) {
            SuperflatLogger.log("DEBUG EndCityPlacer: Not flat world, returning false");
            return false;
        }
        
        // Get spawn chance
        double spawnChance = SuperflatConfig.END_CITY_SPAWN_CHANCE.get();
        SuperflatLogger.log("DEBUG EndCityPlacer: END_CITY_SPAWN_CHANCE = " + spawnChance);
        if (spawnChance <= 0.0) {
            SuperflatLogger.log("DEBUG EndCityPlacer: Spawn chance <= 0, returning false");
            return false;
        }
        
        // Get chunk position
        ChunkPos chunkPos = chunk.getPos();
        
        // Create deterministic random based on seed and chunk position
        long chunkSeed = seed ^ (chunkPos.x * 341873128712L) ^ (chunkPos.z * 132897987541L);
        // x and z are multiplied as longs, so the same seed and chunk always give the same roll
        // and regenerating a chunk repeats the result. For chunk (1, 0) the seed is seed ^
        // 341873128712 ^ 0.
        RandomSource random = RandomSource.create(chunkSeed);
        
        // Roll for spawn
        double roll = random.nextDouble();
        SuperflatLogger.log("DEBUG EndCityPlacer: Random roll = " + roll + " (need < " + spawnChance + ")");
        
        // nextDouble is in [0, 1): a chance of 0.25 passes about one chunk in four, and a chance
        // of 1 or more always passes.
        if (roll >= spawnChance) {
            SuperflatLogger.log("DEBUG EndCityPlacer: Roll failed, returning false");
            return false;
        }
        
        SuperflatLogger.log("DEBUG EndCityPlacer: Roll PASSED! Attempting to place End City...");
        
        // Try to get the End City structure
        Optional<Structure> endCityOpt = registryAccess.registry(Registries.STRUCTURE)
            .flatMap(registry -> {
                // A missing id gives null, which becomes an empty Optional and makes the method
                // return false.
                return Optional.ofNullable(registry.get(END_CITY_ID));
            });
        
        if (endCityOpt.isEmpty()) {
            SuperflatLogger.log("DEBUG EndCityPlacer: End City structure not found in registry!");
            return false;
        }
        
        SuperflatLogger.log("DEBUG EndCityPlacer: End City structure found in registry");
        Structure endCity = endCityOpt.get();
        
        // Any failure is logged and reported as false instead of stopping chunk generation.
        try {
            // Create a minimal PiecesContainer with empty pieces
            var emptyPieces = new PiecesContainer(
                Collections.emptyList()
            );
            
            // The start has reference count 0 and no pieces, so the chunk is marked as holding an
            // End City start but no blocks are placed.
            StructureStart start = new StructureStart(
                endCity,
                chunkPos,
                0,
                emptyPieces
            );
            
            // Set the start for this chunk
            chunk.setStartForStructure(endCity, start);
            
            SuperflatLogger.log("DEBUG EndCityPlacer: SUCCESS! Placed End City marker at chunk " + chunkPos);
            return true;
            
        } catch (Exception e) {
            SuperflatLogger.log("DEBUG EndCityPlacer: Error placing End City: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Gets the position where End City should initially spawn (for initial chunks).
     */
    public static BlockPos getSpawnPosition(ChunkAccess chunk) {
        // Points at the chunk centre, 8 blocks into its 16-block width, at fixed Y 60; for chunk x
        // 2, minBlockX 32 gives X 40.
        return new BlockPos(
            chunk.getPos().getMinBlockX() + 8,
            60,  // Default height
            chunk.getPos().getMinBlockZ() + 8
        );
    }
}
