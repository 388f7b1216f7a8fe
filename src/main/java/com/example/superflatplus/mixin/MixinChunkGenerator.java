/*
 * Adds two generation hooks that act only on flat-world generators. Before biome decoration of a
 * chunk, it lazily fills a shared static list with registry blocks whose ids contain both "lucky"
 * and "block", then places random picks from that list into air spots chosen with a per-chunk
 * seeded random. After vanilla structure creation, it passes the registry access, generator, level
 * seed and chunk to EndCityPlacer and logs whether it reported a placement.
 */
package com.example.superflatplus.mixin;

import com.example.superflatplus.EndCityPlacer;
import com.example.superflatplus.SuperflatConfig;
import com.example.superflatplus.SuperflatLogger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraftforge.registries.ForgeRegistries;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ChunkGenerator.class)
public class MixinChunkGenerator {

    /**
     * Cached list of Lucky Blocks found in the registry.
     */
    @Unique
    private static final List<Block> superflatplus$luckyBlockCache = new ArrayList<>();
    /**
     * Read and written only while holding the cache list's lock; once true, the list is never
     * written again, so the later isEmpty and get calls read a list that no longer changes.
     */
    @Unique
    private static boolean superflatplus$initialized = false;

    /**
     * Lucky Block Injection at the HEAD of applyBiomeDecoration.
     * Spawns Lucky Blocks on the top layer or underground voids.
     */
    @Inject(method = "applyBiomeDecoration(Lnet/minecraft/world/level/WorldGenLevel;Lnet/minecraft/world/level/chunk/ChunkAccess;Lnet/minecraft/world/level/StructureManager;)V", at = @At("HEAD"), remap = true)
    private void superflatplus$injectLuckyBlocks(WorldGenLevel level, ChunkAccess chunk, StructureManager structureManager, CallbackInfo ci) {
        // The config gate comes before everything else, so with the feature disabled the registry
        // is never scanned.
        if (!SuperflatConfig.ENABLE_LUCKY_BLOCKS.get()) return;
        ChunkGenerator self = (ChunkGenerator)(Object)this;
        if (!(self instanceof FlatLevelSource flatSource)) return;

        // The flag is set even when nothing matches. Later calls then return at the empty check
        // without rescanning the registry. Worldgen threads decorate chunks at the same time, so the
        // check and the scan hold the cache's lock and no thread reads the list while it is filled.
        synchronized (superflatplus$luckyBlockCache) {
            if (!superflatplus$initialized) {
                for (Block block : ForgeRegistries.BLOCKS) {
                    // Lower-casing makes the match case-insensitive, and the whole namespaced id
                    // is searched, so for example "luckyblock:gold_ore" matches through its
                    // namespace alone, while "modid:lucky_gem" does not because "block" is
                    // missing.
                    String id = ForgeRegistries.BLOCKS.getKey(block).toString().toLowerCase();
                    if (id.contains("lucky") && id.contains("block")) {
                        superflatplus$luckyBlockCache.add(block);
                    }
                }
                if (!superflatplus$luckyBlockCache.isEmpty()) {
                    SuperflatLogger.log("Lucky Blocks found: " + superflatplus$luckyBlockCache.size());
                }
                superflatplus$initialized = true;
            }
        }
        if (superflatplus$luckyBlockCache.isEmpty()) return;

        // Mixing the world seed with the chunk coordinates gives each chunk its own fixed random
        // sequence, so generating the same chunk in the same world again picks the same positions
        // and blocks.
        long seed = level.getSeed() ^ (chunk.getPos().x * 341873128712L) ^ (chunk.getPos().z * 132897987541L);
        RandomSource random = RandomSource.create(seed);
        
        // A preset counts as an air world when any of its layers is air and more than 64 blocks
        // tall; such worlds get 50 placement attempts at random heights instead of a single
        // attempt on the surface.
        boolean isAirWorld = flatSource.settings().getLayersInfo().stream()
                        .anyMatch(info -> info.getBlockState().is(Blocks.AIR) && info.getHeight() > 64);

        int attempts = isAirWorld ? 50 : 1;
        for (int i = 0; i < attempts; i++) {
            int x = chunk.getPos().getMinBlockX() + random.nextInt(16);
            int z = chunk.getPos().getMinBlockZ() + random.nextInt(16);
            int y;
            // nextInt(120) - 20 yields heights from -20 to 99 inclusive; otherwise the
            // MOTION_BLOCKING heightmap gives the first position above the topmost motion-blocking
            // block in that column.
            if (isAirWorld) y = random.nextInt(120) - 20;
            else y = level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z);
            
            BlockPos pos = new BlockPos(x, y, z);
            // Only air is ever replaced; in normal worlds the block below must also be non-air so
            // the placed block rests on something, while air worlds skip that check and may leave
            // blocks floating.
            if (level.getBlockState(pos).isAir() && (isAirWorld || !level.getBlockState(pos.below()).isAir())) {
                // Each cached block has an equal chance; the list is non-empty here because of the
                // earlier return.
                Block selectedBlock = superflatplus$luckyBlockCache.get(random.nextInt(superflatplus$luckyBlockCache.size()));
                level.setBlock(pos, selectedBlock.defaultBlockState(), 3);
            }
        }
    }

    /**
     * End City Placement injection - tries to place End City when structures are created.
     * Uses TAIL injection so it runs after the vanilla structure creation.
     */
    @Inject(method = "createStructures(Lnet/minecraft/core/RegistryAccess;Lnet/minecraft/world/level/chunk/ChunkGeneratorStructureState;Lnet/minecraft/world/level/StructureManager;Lnet/minecraft/world/level/chunk/ChunkAccess;Lnet/minecraft/world/level/levelgen/structure/templatesystem/StructureTemplateManager;)V", at = @At("TAIL"), remap = true)
    private void superflatplus$injectEndCityPlacement(
            RegistryAccess registryAccess,
            ChunkGeneratorStructureState state,
            StructureManager structureManager,
            ChunkAccess chunk,
            StructureTemplateManager templateManager,
            CallbackInfo ci) {
        
        // Logs on every call, before the generator-type check, so each chunk's structure pass
        // writes debug lines even for non-flat generators.
        SuperflatLogger.log("DEBUG: createStructures mixin FIRED for chunk " + chunk.getPos());
        
        // Get generator
        ChunkGenerator self = (ChunkGenerator)(Object)this;
        SuperflatLogger.log("DEBUG: Generator type: " + self.getClass().getSimpleName());
        
        // Check if this is a FlatLevelSource (Superflat+ worlds)
        if (!(self instanceof FlatLevelSource)) {
            SuperflatLogger.log("DEBUG: Not a FlatLevelSource, skipping End City placement");
            return; // Only apply to Superflat+ worlds
        }
        
        SuperflatLogger.log("DEBUG: Is FlatLevelSource - proceeding with End City check");
        SuperflatLogger.log("DEBUG: ENABLE_END_CITY_PLACEMENT = " + SuperflatConfig.ENABLE_END_CITY_PLACEMENT.get());
        SuperflatLogger.log("DEBUG: END_CITY_SPAWN_CHANCE = " + SuperflatConfig.END_CITY_SPAWN_CHANCE.get());
        
        state.randomState();
        
        // Try to place End City
        try {
            // Any exception from placement is caught, logged with its message and stack trace, and
            // not rethrown, so the chunk's structure step still completes.
            boolean placed = EndCityPlacer.tryPlaceEndCity(
                registryAccess,
                self,
                state.getLevelSeed(),
                chunk
            );
            SuperflatLogger.log("DEBUG: EndCityPlacer.tryPlaceEndCity returned: " + placed);
        } catch (Exception e) {
            SuperflatLogger.log("Error in End City placement injection: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
