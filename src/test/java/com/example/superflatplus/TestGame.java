/*
 * HOST is created once, in the class's static initializer, and every test class reaches the game
 * through it. boot() wipes any earlier target/test-game tree, writes a towers mod with a mods.toml
 * and two empty structure files, then loads the game with the lucky block id. The helpers find,
 * reload and reset the mod's config file, and they build biomes, flat generators and overworld
 * levels for the tests.
 */
package com.example.superflatplus;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import standin.GameHost;

/**
 * One game per test run, started as the start command does: a fresh game directory with another mod
 * in mods/ holding structures, and a lucky block that mod registers.
 */
final class TestGame {
    static final Path DIR = Path.of("target", "test-game").toAbsolutePath();
    /**
     * DIR must stay above HOST: static fields initialize in textual order, and boot() reads DIR.
     */
    static final GameHost HOST = boot();

    private TestGame() {}

    private static GameHost boot() {
        try {
            if (Files.exists(DIR)) {
                try (Stream<Path> walk = Files.walk(DIR)) {
                    // Deepest paths are deleted first, since Files.delete refuses a directory that
                    // still has entries.
                    for (Path path : walk.sorted(Comparator.reverseOrder()).toList()) Files.delete(path);
                }
            }
            Path towers = DIR.resolve("mods/towers");
            write(towers.resolve("META-INF/mods.toml"), "[[mods]]\nmodId=\"towers\"\n");
            write(towers.resolve("data/towers/worldgen/structure/tower.json"), "{}");
            write(towers.resolve("data/towers/worldgen/structure/village/big.json"), "{}");
            return GameHost.load(DIR, List.of("luckyblock:lucky_block"));
        } catch (IOException e) {
            // The exception is wrapped as unchecked because a static field initializer cannot
            // throw a checked exception.
            throw new UncheckedIOException(e);
        }
    }

    static void write(Path path, String text) throws IOException {
        Files.createDirectories(path.getParent());
        Files.writeString(path, text);
    }

    static Path configFile() {
        return FMLPaths.CONFIGDIR.get().resolve("superflatplus-common.toml");
    }

    static void loadConfig() throws IOException {
        // Config 0 is the mod's common config (GameStartTest checks its file name). Loading when
        // the file is missing creates it again with defaults, which resetConfig relies on.
        ModLoadingContext.get().getConfigs().get(0).load(FMLPaths.CONFIGDIR.get());
    }

    /** Puts the defaults back by loading a new config file. */
    static void resetConfig() throws IOException {
        Files.deleteIfExists(configFile());
        loadConfig();
    }

    static Holder<Biome> biome(String id) {
        // An id with no namespace resolves to minecraft, so "plains" means minecraft:plains.
        return Holder.direct(GameHost.serverRegistries().registryOrThrow(Registries.BIOME).get(new ResourceLocation(id)));
    }

    static FlatLevelSource flat(FlatLayerInfo... layers) {
        return new FlatLevelSource(new FlatLevelGeneratorSettings(List.of(layers), biome("plains")));
    }

    /** An overworld of the given generator on a freshly started server. */
    static ServerLevel level(ChunkGenerator generator) {
        // Starts the server for each level built.
        return new ServerLevel(HOST.startServer(), Level.OVERWORLD, generator, GameHost.SEED);
    }
}
