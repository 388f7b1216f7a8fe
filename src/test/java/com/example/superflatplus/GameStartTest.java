/*
 * Runs the mod's start-up work through TestGame.HOST and checks the results: what construction
 * logs and registers, the data pack written and offered during server pack discovery, the mobs
 * pack that appears only when mobs are enabled, and where players land when they join an air_life
 * world. airLife() runs pack discovery before it starts the server and creates the world from that
 * preset.
 */
package com.example.superflatplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.pieces.PiecesContainer;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.fml.ModLoadingContext;
import standin.GameHost;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The jobs of loading the mod and starting a world, as the start command runs them. */
class GameStartTest {
    private static final Path PACK = TestGame.DIR.resolve("superflat/superflatplus_generated");

    @BeforeEach
    void defaults() throws Exception {
        TestGame.resetConfig();
    }

    @Test
    void constructingTheModRegistersItsPartsAndLogsTheClientSetup() throws Exception {
        // The log was written while TestGame booted the game. Its first line is the start message
        // because init empties the file before logging anything.
        List<String> log = Files.readAllLines(TestGame.DIR.resolve("logs/superflatplus.log"));
        assertTrue(log.get(0).endsWith("Superflat+ log started."), log.get(0));
        assertTrue(log.stream().anyMatch(line -> line.endsWith("Superflat+ client setup complete.")));
        // Index 0 is the spec that SuperflatConfig.register() handed to Forge; the registered
        // screen factory is what lets the Mods list open the config screens.
        assertEquals("superflatplus-common.toml", ModLoadingContext.get().getConfigs().get(0).getFileName());
        assertTrue(ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).isPresent());
    }

    private static JsonObject json(Path path) throws Exception {
        return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
    }

    private static List<String> packIds() {
        return TestGame.HOST.discoverPacks().stream().map(Pack::getId).toList();
    }

    @Test
    void serverPackDiscoveryWritesAndOffersTheGeneratedPack() throws Exception {
        // Mobs are off by default, so only the generated pack is offered. Its id uses a slash,
        // while its folder uses an underscore.
        assertEquals(List.of("superflatplus/generated"), packIds());
        assertEquals(32, json(PACK.resolve("pack.mcmeta")).getAsJsonObject("pack").get("pack_format").getAsInt());
        JsonObject settings = json(PACK.resolve("data/superflatplus/worldgen/world_preset/air_life.json")).getAsJsonObject("dimensions")
                .getAsJsonObject("minecraft:overworld").getAsJsonObject("generator").getAsJsonObject("settings");
        assertEquals("minecraft:plains", settings.get("biome").getAsString());
        // A single layer of 114 air blocks, the same layer that WorldGenerationTest's AIR_114
        // builds.
        assertEquals("[{\"height\":114,\"block\":\"minecraft:air\"}]", settings.getAsJsonArray("layers").toString());
        // Adding the preset to the vanilla normal tag lists it among the usual world types when a
        // world is created.
        assertEquals("[\"superflatplus:air_life\"]",
                json(PACK.resolve("data/minecraft/tags/worldgen/world_preset/normal.json")).getAsJsonArray("values").toString());
        // TestGame's towers mod holds the structures tower and village/big. Each gets a
        // has_structure biome tag under the towers namespace that adds plains, with replace set to
        // false so entries from other packs are kept.
        for (String tag : List.of("has_structure/tower.json", "has_structure/village/big.json")) {
            JsonObject biomeTag = json(PACK.resolve("data/towers/tags/worldgen/biome/" + tag));
            assertEquals("[\"minecraft:plains\"]", biomeTag.getAsJsonArray("values").toString());
            assertFalse(biomeTag.get("replace").getAsBoolean());
        }
        assertFalse(Files.exists(PACK.resolve("data/superflatplus/tags")));

        List<RepositorySource> clientSources = new ArrayList<>();
        // The client-resources event adds no source, because the generated pack holds server data
        // only.
        TestGame.HOST.modBus.post(new AddPackFindersEvent(PackType.CLIENT_RESOURCES, clientSources::add));
        assertEquals(List.of(), clientSources);
    }

    @Test
    void theMobsPackIsOfferedOnlyWithMobsEnabled() throws Exception {
        assertFalse(packIds().contains("superflatplus_mobs"));
        // Packs are discovered again on each call, so the changed setting takes effect at once.
        SuperflatConfig.ENABLE_MOBS.set(true);
        Pack mobs = TestGame.HOST.discoverPacks().stream().filter(pack -> pack.getId().equals("superflatplus_mobs")).findFirst().orElseThrow();
        assertEquals("Superflat+ Mobs", mobs.getTitle().getString());
        try (PackResources resources = mobs.open()) {
            Path modifier = resources.getResource(PackType.SERVER_DATA, new ResourceLocation("superflatplus", "forge/biome_modifier/flat_mobs.json"));
            assertEquals("forge:add_spawns", json(modifier).get("type").getAsString());
        }
    }

    private static ServerLevel airLife() throws Exception {
        // Discovery runs first, so the generated pack with the air_life preset is in place when
        // the server starts.
        TestGame.HOST.discoverPacks();
        TestGame.HOST.startServer();
        return TestGame.HOST.createWorld(new ResourceLocation("superflatplus", "air_life"), 0);
    }

    private static String where(ServerPlayer player) {
        return player.getX() + " " + player.getY() + " " + player.getZ() + " on " + player.serverLevel().getBlockState(player.blockPosition().below());
    }

    @Test
    void playersOverTheVoidOfAnAirLifeWorldLandOnGlass() throws Exception {
        airLife();
        // A player joining at y -64 over the void is moved to y 51, standing on glass at the same
        // x and z.
        assertEquals("0.5 51.0 0.5 on minecraft:glass", where(TestGame.HOST.login(0.5, -64, 0.5)));
    }

    @Test
    void airLifeRescueLandsOnAVillageAndLeavesOthersAlone() throws Exception {
        ServerLevel level = airLife();
        Structure village = level.getServer().registryAccess().registryOrThrow(Registries.STRUCTURE).get(new ResourceLocation("village_plains"));
        // This puts a village start in chunk (3, 1), whose corner block is x 48, z 16 (3 × 16 and
        // 1 × 16). With stone at y 60 there, a player joining in the air at y 70 is moved onto
        // that stone at y 61.
        level.getChunkSource().getChunk(new ChunkPos(3, 1)).setStartForStructure(village,
                new StructureStart(village, new ChunkPos(3, 1), 0, new PiecesContainer(List.of())));
        level.setBlock(new BlockPos(48, 60, 16), Blocks.STONE.defaultBlockState(), 3);
        assertEquals("48.0 61.0 16.0 on minecraft:stone", where(TestGame.HOST.login(0.5, 70, 0.5)));

        level.setBlock(new BlockPos(5, 9, 5), Blocks.STONE.defaultBlockState(), 3);
        // A player standing on stone at y 10 stays where they are, while one standing on stone at
        // y -61 is still moved to the village.
        assertEquals("5.5 10.0 5.5 on minecraft:stone", where(TestGame.HOST.login(5.5, 10, 5.5)));
        level.setBlock(new BlockPos(8, -61, 8), Blocks.STONE.defaultBlockState(), 3);
        assertEquals("48.0 61.0 16.0 on minecraft:stone", where(TestGame.HOST.login(8.5, -60, 8.5)));

        // Nobody is moved in the nether, and nobody is moved in an overworld built from a flat
        // generator of bedrock and air.
        ServerLevel nether = new ServerLevel(level.getServer(), Level.NETHER, level.getChunkSource().getGenerator(), GameHost.SEED);
        TestGame.HOST.level = nether;
        assertEquals("0.5 -64.0 0.5 on minecraft:air", where(TestGame.HOST.login(0.5, -64, 0.5)));

        TestGame.HOST.level = TestGame.level(TestGame.flat(new FlatLayerInfo(1, Blocks.BEDROCK), new FlatLayerInfo(100, Blocks.AIR)));
        assertEquals("0.5 -64.0 0.5 on minecraft:air", where(TestGame.HOST.login(0.5, -64, 0.5)));
    }
}
