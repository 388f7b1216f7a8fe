/*
 * Checks the mod's world-generation hooks by building servers and levels through TestGame and
 * reading the results from registries and chunks. It covers structure-set spacing rescaled when
 * the server starts, end-city starts in flat worlds, lucky blocks, the biome filter for placed
 * features and the biome check for structures. The config is reset before each test, so every test
 * sets only the values it needs.
 */
package com.example.superflatplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.placement.BiomeFilter;
import net.minecraft.world.level.levelgen.placement.PlacementContext;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.registries.ForgeRegistries;
import standin.GameHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs that live in the mixins, run through the stand-in game's world generation. */
class WorldGenerationTest {
    private static final FlatLayerInfo AIR_114 = new FlatLayerInfo(114, Blocks.AIR);

    @BeforeEach
    void defaults() throws Exception {
        TestGame.resetConfig();
    }

    /**
     * The cast holds only for random-spread sets; strongholds use concentric rings and would fail
     * it.
     */
    private static RandomSpreadStructurePlacement placement(MinecraftServer server, String set) {
        StructureSet structureSet = server.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).get(new ResourceLocation(set));
        return (RandomSpreadStructurePlacement) structureSet.placement();
    }

    @Test
    void structureDensityIsRescaledBeforeTheServerStarts() {
        SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").spacing.set(20);
        SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").separation.set(5);
        SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.set(1.5);
        MinecraftServer server = TestGame.HOST.startServer();
        // Villages: 20 × 1.5 = 30, and 5 × 1.5 = 7.5, kept as 7. Desert pyramids keep their
        // default spacing of 32, giving 48, and strongholds keep their concentric-rings placement.
        assertEquals(30, placement(server, "villages").spacing());
        assertEquals(7, placement(server, "villages").separation());
        assertEquals(48, placement(server, "desert_pyramids").spacing());
        assertTrue(server.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).get(new ResourceLocation("strongholds")).placement()
                instanceof ConcentricRingsStructurePlacement);
    }

    @Test
    void densityScalesASetWithoutAnEntryAndKeepsSpacingAboveSeparation() {
        RegistryAccess registries = GameHost.serverRegistries();
        // A set from another mod, with no entry in STRUCTURE_SETTINGS, is scaled from its own
        // values: 10 × 0.5 = 5, and 3 × 0.5 = 1.5, kept as 1.
        registries.registryOrThrow(Registries.STRUCTURE_SET).register(new ResourceLocation("towers", "towers"),
                new StructureSet(new RandomSpreadStructurePlacement(10, 3)));
        SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").spacing.set(4);
        SuperflatConfig.STRUCTURE_SETTINGS.get("minecraft:villages").separation.set(4);
        SuperflatConfig.GLOBAL_SPACING_MULTIPLIER.set(0.5);
        MinecraftServer server = new MinecraftServer(registries);
        // The rescale runs on ServerAboutToStartEvent, so posting the event by hand on a server
        // built from these registries is enough.
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        assertEquals(5, placement(server, "towers:towers").spacing());
        assertEquals(1, placement(server, "towers:towers").separation());
        // Villages: 4 × 0.5 = 2 for both values, and spacing is then raised to 3 so it stays above
        // the separation of 2.
        assertEquals(3, placement(server, "villages").spacing());
        assertEquals(2, placement(server, "villages").separation());
    }

    private static int endCityStarts(ChunkGenerator generator) {
        ServerLevel level = TestGame.level(generator);
        Structure endCity = level.getServer().registryAccess().registryOrThrow(Registries.STRUCTURE).get(new ResourceLocation("end_city"));
        int starts = 0;
        // Counts end-city starts over the 8 × 8 chunks from (0, 0), so a count of 64 means one
        // start in every chunk.
        for (int x = 0; x < 8; x++) {
            for (int z = 0; z < 8; z++) {
                ChunkAccess chunk = level.getChunkSource().getChunk(new ChunkPos(x, z));
                starts += (int) chunk.getAllStarts().stream().filter(start -> start.getStructure() == endCity).count();
            }
        }
        return starts;
    }

    @Test
    void endCityMarkersFollowTheChanceInFlatWorldsOnly() {
        SuperflatConfig.END_CITY_SPAWN_CHANCE.set(1.0);
        assertEquals(64, endCityStarts(TestGame.flat(AIR_114)));
        // A generator that is not flat gets no starts, even at chance 1.
        assertEquals(0, endCityStarts(new ChunkGenerator(TestGame.biome("plains")) {}));

        SuperflatConfig.END_CITY_SPAWN_CHANCE.set(0.25);
        int some = endCityStarts(TestGame.flat(AIR_114));
        // At 0.25 the count only has to fall strictly between 0 and 64.
        assertTrue(some > 0 && some < 64, "chunks with a start: " + some);

        SuperflatConfig.END_CITY_SPAWN_CHANCE.set(0.0);
        assertEquals(0, endCityStarts(TestGame.flat(AIR_114)));

        SuperflatConfig.END_CITY_SPAWN_CHANCE.set(1.0);
        SuperflatConfig.ENABLE_END_CITY_PLACEMENT.set(false);
        // With placement turned off, a chance of 1 gives no starts.
        assertEquals(0, endCityStarts(TestGame.flat(AIR_114)));
    }

    private static List<Map.Entry<BlockPos, BlockState>> luckyBlocks(ServerLevel level, ChunkPos pos) {
        // The block comes from the registry, where TestGame's boot added luckyblock:lucky_block.
        var lucky = ForgeRegistries.BLOCKS.get(new ResourceLocation("luckyblock", "lucky_block"));
        return level.getChunkSource().getChunk(pos).getSetBlocks().entrySet().stream()
                .filter(block -> block.getValue().is(lucky)).toList();
    }

    @Test
    void luckyBlocksFloatInAirWorldsAndRestOnTheGround() {
        ServerLevel airWorld = TestGame.level(TestGame.flat(AIR_114));
        var floating = luckyBlocks(airWorld, new ChunkPos(3, -2));
        // In the air world, chunk (3, -2) holds more than 40 lucky blocks, all between y -20 and y
        // 99.
        assertTrue(floating.size() > 40, "lucky blocks: " + floating.size());
        assertTrue(floating.stream().allMatch(block -> block.getKey().getY() >= -20 && block.getKey().getY() <= 99));

        ServerLevel ground = TestGame.level(TestGame.flat(new FlatLayerInfo(1, Blocks.BEDROCK),
                new FlatLayerInfo(2, Blocks.DIRT), new FlatLayerInfo(1, Blocks.GRASS_BLOCK)));
        var resting = luckyBlocks(ground, new ChunkPos(0, 0));
        assertEquals(1, resting.size());
        // The layers stack from y -64: bedrock at -64, dirt at -63 and -62, and grass at -61, so
        // the single block rests on the grass at -60.
        assertEquals(-60, resting.get(0).getKey().getY());

        SuperflatConfig.ENABLE_LUCKY_BLOCKS.set(false);
        assertEquals(List.of(), luckyBlocks(TestGame.level(TestGame.flat(AIR_114)), new ChunkPos(0, 0)));
    }

    private static boolean biomeFilterPasses(FlatLevelSource generator, String feature) {
        ServerLevel level = TestGame.level(generator);
        PlacementContext context = new PlacementContext(level, generator, Optional.of(new ResourceLocation(feature)));
        // Runs vanilla's BiomeFilter with the feature's id in the context, a random source seeded
        // with 0, at the origin.
        return new BiomeFilter().shouldPlace(context, RandomSource.create(0), new BlockPos(0, 0, 0));
    }

    @Test
    void biomeFilterPassesEveryFeatureOnlyInTheStonePreset() {
        FlatLevelSource stone100 = TestGame.flat(new FlatLayerInfo(1, Blocks.BEDROCK), new FlatLayerInfo(100, Blocks.STONE));
        // Bedrock under 100 stone lets even desert_well pass in a plains world. A world of 99
        // stone alone rejects desert_well, though patch_grass_plain still passes.
        assertTrue(biomeFilterPasses(stone100, "desert_well"));
        FlatLevelSource stone99 = TestGame.flat(new FlatLayerInfo(99, Blocks.STONE));
        assertFalse(biomeFilterPasses(stone99, "desert_well"));
        assertTrue(biomeFilterPasses(stone99, "patch_grass_plain"));
    }

    @Test
    void structuresInFlatWorldsAcceptEveryBiome() {
        RegistryAccess registries = GameHost.serverRegistries();
        // This context's biome predicate accepts only desert, yet plains passes because the
        // generator is flat. With another generator, a predicate that refuses every biome still
        // refuses.
        var flatContext = new Structure.GenerationContext(registries, TestGame.flat(AIR_114), 1L, new ChunkPos(0, 0),
                biome -> biome.value() == TestGame.biome("desert").value());
        assertTrue(flatContext.validBiome().test(TestGame.biome("plains")));
        var otherContext = new Structure.GenerationContext(registries, new ChunkGenerator(TestGame.biome("plains")) {}, 1L,
                new ChunkPos(0, 0), biome -> false);
        assertFalse(otherContext.validBiome().test(TestGame.biome("plains")));
    }
}
