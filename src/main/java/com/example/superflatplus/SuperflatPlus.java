/*
 * Mod entry point. The constructor starts the logger, puts the AirLifeHandler and
 * StructureModifier instances on the Forge game bus, registers the config and a config screen that
 * opens MainMenuScreen, and listens for client setup on the mod bus. When server-data packs are
 * gathered, the static handler first writes a data pack to disk under the game directory's
 * superflat/superflatplus_generated folder. That pack holds pack.mcmeta, an "air_life" flat world
 * preset appended to the vanilla normal preset tag, and one biome tag per structure JSON found in
 * other mods. The handler then offers that folder as a built-in pack. Files are rewritten on every
 * such event; existing files are overwritten and none are deleted.
 */
package com.example.superflatplus;

import com.example.superflatplus.client.MainMenuScreen;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModFileInfo;

@Mod(SuperflatPlus.MOD_ID)
@Mod.EventBusSubscriber(modid = SuperflatPlus.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class SuperflatPlus {
    public static final String MOD_ID = "superflatplus";
    /**
     * One folder is shared by the generator methods and the pack supplier, so what is written here
     * is exactly what the pack serves.
     */
    public static final Path PACK_FOLDER = FMLPaths.GAMEDIR.get().resolve("superflat").resolve("superflatplus_generated");

    public SuperflatPlus() {
        SuperflatLogger.init();
        MinecraftForge.EVENT_BUS.register(this);
        // Both handlers declare instance @SubscribeEvent methods, so instances are registered to
        // receive player-login and server-about-to-start events on the game bus.
        MinecraftForge.EVENT_BUS.register(new AirLifeHandler());
        MinecraftForge.EVENT_BUS.register(new StructureModifier());

        // Register Config
        SuperflatConfig.register();

        // Register Config Screen Factory
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((mc, screen) ->
                        new MainMenuScreen(screen)
                )
        );

        // Listen for Client Setup
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::onClientSetup);
    }

    /**
     * Only logs; no client-side state is set up here.
     */
    private void onClientSetup(FMLClientSetupEvent event) {
        SuperflatLogger.log("Superflat+ client setup complete.");
    }

    /**
     * Static, so the class-level EventBusSubscriber annotation attaches it to the mod bus.
     */
    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        if (event.getPackType() == PackType.SERVER_DATA) {
            // Files are written synchronously before the source is added, so they already exist
            // when the repository later scans the source and reads pack.mcmeta.
            prepareDatapack();

            // The pack is built inside the source lambda, so each scan re-reads the folder's
            // metadata and creates a fresh Pack.
            event.addRepositorySource(consumer -> {
                // The id "superflatplus/generated" keeps this pack apart from any other pack the
                // mod registers.
                PackLocationInfo location = new PackLocationInfo(
                        MOD_ID + "/generated",
                        Component.literal("Superflat+ Auto-Structures"),
                        PackSource.BUILT_IN,
                        Optional.empty()
                );

                Pack pack = Pack.readMetaAndCreate(
                        location,
                        new Pack.ResourcesSupplier() {
                            @Override
                            public PackResources openPrimary(PackLocationInfo info) {
                                return new PathPackResources(info, PACK_FOLDER);
                            }
                            @Override
                            public PackResources openFull(PackLocationInfo info, Pack.Metadata meta) {
                                return new PathPackResources(info, PACK_FOLDER);
                            }
                        },
                        PackType.SERVER_DATA,
                        new PackSelectionConfig(false, Pack.Position.TOP, false)
                );

                // A null pack, for example when the metadata cannot be read, means nothing is
                // offered on that scan.
                if (pack != null) consumer.accept(pack);
            });
        }
    }

    /**
     * Steps run in order under one catch, so a failure writing pack.mcmeta or the preset skips the
     * later steps. The exception is printed and pack discovery carries on.
     */
    private static void prepareDatapack() {
        try {
            if (!Files.exists(PACK_FOLDER)) Files.createDirectories(PACK_FOLDER);
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            Path metaPath = PACK_FOLDER.resolve("pack.mcmeta");
            JsonObject meta = new JsonObject();
            JsonObject pack = new JsonObject();
            pack.addProperty("description", "Superflat+ Auto-Structures & Features");
            pack.addProperty("pack_format", 32);
            meta.add("pack", pack);
            writeFile(metaPath, gson.toJson(meta));

            // The preset is written before the structure scan. Because scanStructureTags swallows
            // its own errors, a failing mod scan never undoes the preset.
            generateAirLifeWorldPreset(gson);
            scanStructureTags(gson);

        } catch (Exception e) { e.printStackTrace(); }
    }

    private static void scanStructureTags(Gson gson) {
        for (IModFileInfo mod : ModList.get().getModFiles()) {
            // Only the first mod declared in each file supplies the namespace used for the
            // resource lookup and tag paths.
            String modId = mod.getMods().get(0).getModId();
            // This mod's own structures are skipped, so only other mods get tags generated.
            if (modId.equals(MOD_ID)) continue;

            // Looks up the data/<modid>/worldgen/structure folder inside that mod's file. If it is
            // missing, the mod is skipped.
            Path structureRoot = mod.getFile().findResource("data", modId, "worldgen", "structure");
            if (Files.exists(structureRoot)) {
                try (Stream<Path> walk = Files.walk(structureRoot)) {
                    walk.filter(p -> p.toString().endsWith(".json")).forEach(p -> {
                        // For example, data/foo/worldgen/structure/towers/big.json gives
                        // "towers/big.json", which becomes the tag
                        // data/foo/tags/worldgen/biome/has_structure/towers/big.json.
                        String relative = structureRoot.relativize(p).toString();
                        createTagFile(modId, relative, gson);
                    });
                } catch (Exception e) {}
            }
        }
    }

    /**
     * Writes one biome tag that lists minecraft:plains, using the structure's relative path under
     * has_structure. Errors are swallowed, so one unwritable tag does not stop the others.
     */
    private static void createTagFile(String namespace, String relativePath, Gson gson) {
        try {
            // Her yapı dosyası için data/<namespace>/tags/worldgen/biome/has_structure/... altında
            // plains biyomunu içeren bir biome tag'i oluştur.
            Path tagPath = PACK_FOLDER.resolve("data").resolve(namespace).resolve("tags/worldgen/biome/has_structure").resolve(relativePath);

            // Subfolders from the relative path are created first, because newBufferedWriter does
            // not create parent folders.
            if (!Files.exists(tagPath.getParent())) Files.createDirectories(tagPath.getParent());

            JsonObject tag = new JsonObject();
            // replace: false -> Diğer modların taglarını silmez, sadece ekler.
            tag.addProperty("replace", false);
            JsonArray values = new JsonArray();

            values.add("minecraft:plains");
            tag.add("values", values);

            // The writer truncates any existing file, so each run replaces the tag's content
            // instead of merging on disk.
            try (BufferedWriter writer = Files.newBufferedWriter(tagPath)) {
                writer.write(gson.toJson(tag));
            }
        } catch (Exception e) { }
    }

    /**
     * Builds a preset whose only dimension is an overworld with a flat plains generator. Lakes and
     * decoration are off, features are on, and there is a single air layer, so the world starts
     * with no ground.
     */
    private static void generateAirLifeWorldPreset(Gson gson) throws IOException {
        Path presetPath = PACK_FOLDER.resolve("data/superflatplus/worldgen/world_preset/air_life.json");
        JsonObject preset = new JsonObject();
        JsonObject dimensions = new JsonObject();
        JsonObject overworld = new JsonObject();
        overworld.addProperty("type", "minecraft:overworld");

        JsonObject generator = new JsonObject();
        generator.addProperty("type", "minecraft:flat");
        JsonObject settings = new JsonObject();
        settings.addProperty("biome", "minecraft:plains");
        settings.addProperty("lakes", false);
        settings.addProperty("features", true);
        settings.addProperty("decorate", false);

        JsonArray layers = new JsonArray();
        JsonObject airLayer = new JsonObject();
        // 114 is above the height of 100 that AirLifeHandler checks for an air layer, so its login
        // rescue applies to worlds made from this preset.
        airLayer.addProperty("height", 114);
        airLayer.addProperty("block", "minecraft:air");
        layers.add(airLayer);
        settings.add("layers", layers);
        generator.add("settings", settings);
        overworld.add("generator", generator);
        dimensions.add("minecraft:overworld", overworld);
        preset.add("dimensions", dimensions);
        writeFile(presetPath, gson.toJson(preset));

        // Appends the preset to the vanilla normal preset tag. With replace false, the existing
        // entries in that tag are kept.
        Path tagPath = PACK_FOLDER.resolve("data/minecraft/tags/worldgen/world_preset/normal.json");
        JsonObject tag = new JsonObject();
        tag.addProperty("replace", false);
        JsonArray values = new JsonArray();
        values.add("superflatplus:air_life");
        tag.add("values", values);
        writeFile(tagPath, gson.toJson(tag));
    }

    /**
     * Creates missing parent folders, then overwrites the file with the given content.
     */
    private static void writeFile(Path path, String content) throws IOException {
        if (!Files.exists(path.getParent())) Files.createDirectories(path.getParent());
        try (BufferedWriter writer = Files.newBufferedWriter(path)) { writer.write(content); }
    }
}
