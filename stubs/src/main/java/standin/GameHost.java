// Stand-in host (not Forge's or the game's code): plays Forge's and the game's part for this mod. It loads the
// mod files, constructs the mod and fires its events, discovers the server's data packs, starts a server,
// makes an overworld from a world preset, generates chunks, logs a player in and opens the mod's config screen.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.RepositorySource;
import net.minecraft.tags.StructureTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.flat.FlatLayerInfo;
import net.minecraft.world.level.levelgen.flat.FlatLevelGeneratorSettings;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;
import net.minecraftforge.forgespi.locating.IModFile;
import net.minecraftforge.registries.ForgeRegistries;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class GameHost {
    public static final long SEED = 20240501L;
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public final Path gameDir;
    public final IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
    public final List<Pack> packs = new ArrayList<>();
    public MinecraftServer server;
    public ServerLevel level;

    /** A mod's jar or folder, known by its META-INF/mods.toml; onClassPath when its code is loaded. */
    record ModFile(Path root, List<String> modIds, boolean onClassPath) implements IModFileInfo, IModFile {
        @Override
        public List<IModInfo> getMods() {
            return modIds.stream().map(id -> (IModInfo) () -> id).toList();
        }

        @Override
        public IModFile getFile() {
            return this;
        }

        @Override
        public Path findResource(String... path) {
            return root.resolve(String.join("/", path));
        }
    }

    private GameHost(Path gameDir) {
        this.gameDir = gameDir;
    }

    /**
     * Step 1: registers the blocks that other installed mods would register, finds the mod files,
     * constructs each @Mod class, registers its @Mod.EventBusSubscriber classes, loads the registered
     * configs and posts the client setup.
     */
    public static GameHost load(Path gameDir, List<String> otherModBlocks) throws IOException {
        FMLPaths.loadAbsolutePaths(gameDir);
        Files.createDirectories(FMLPaths.MODSDIR.get());
        GameHost host = new GameHost(FMLPaths.GAMEDIR.get());
        // Each id gets a plain new Block here, whereas in the game each installed mod registers
        // its own blocks while it loads.
        for (String id : otherModBlocks) ForgeRegistries.BLOCKS.register(new ResourceLocation(id), new Block());
        List<ModFile> files = new ArrayList<>();
        for (URL url : Collections.list(ClassLoader.getSystemResources("META-INF/mods.toml"))) {
            files.add(readModFile(rootOf(url), true));
        }
        try (Stream<Path> installed = Files.list(FMLPaths.MODSDIR.get()).sorted()) {
            for (Path path : installed.toList()) {
                files.add(readModFile(Files.isDirectory(path) ? path : FileSystems.newFileSystem(path).getPath("/"), false));
            }
        }
        ModList.of(new ArrayList<IModFileInfo>(files));
        for (ModFile file : files) {
            System.out.println("Mod file " + file.root().toUri() + ": " + String.join(", ", file.modIds()));
            // Only mod files found on the class path are constructed; files in the mods folder are
            // read for their ids and data, but their classes never load, unlike Forge, which loads
            // the mods it finds there.
            if (file.onClassPath()) host.constructMods(file);
        }
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            config.load(FMLPaths.CONFIGDIR.get());
            System.out.println("Config loaded: " + FMLPaths.CONFIGDIR.get().resolve(config.getFileName()));
        }
        // Only the client setup is posted on the mod bus here; Forge also posts the common setup
        // and its other lifecycle events.
        host.modBus.post(new FMLClientSetupEvent());
        return host;
    }

    private static Path rootOf(URL modsToml) throws IOException {
        URI uri = URI.create(modsToml.toString().replace("META-INF/mods.toml", ""));
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        try {
            return FileSystems.newFileSystem(uri, Map.of()).getPath("/");
        } catch (java.nio.file.FileSystemAlreadyExistsException e) {
            return FileSystems.getFileSystem(uri).getPath("/");
        }
    }

    private static ModFile readModFile(Path root, boolean onClassPath) throws IOException {
        Config toml = new TomlParser().parse(Files.readString(root.resolve("META-INF/mods.toml")));
        List<Config> mods = toml.get("mods");
        return new ModFile(root, mods.stream().map(mod -> mod.<String>get("modId")).toList(), onClassPath);
    }

    /** Reads the annotations from the class files, as Forge's scan does, so no class is loaded to find them. */
    private void constructMods(ModFile file) throws IOException {
        List<String> modClasses = new ArrayList<>();
        List<String[]> subscribers = new ArrayList<>();
        try (Stream<Path> walk = Files.walk(file.root())) {
            for (Path path : walk.filter(p -> p.toString().endsWith(".class")).toList()) {
                new ClassReader(Files.readAllBytes(path)).accept(new ClassVisitor(Opcodes.ASM9) {
                    private String name;

                    @Override
                    public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                        this.name = name.replace('/', '.');
                    }

                    @Override
                    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                        if (MOD.equals(descriptor)) modClasses.add(name);
                        if (!SUBSCRIBER.equals(descriptor)) return null;
                        String[] subscriber = {name, "FORGE"};
                        subscribers.add(subscriber);
                        return new AnnotationVisitor(Opcodes.ASM9) {
                            @Override
                            public void visitEnum(String key, String descriptor, String value) {
                                if ("bus".equals(key)) subscriber[1] = value;
                            }
                        };
                    }
                }, ClassReader.SKIP_CODE);
            }
        }
        try {
            for (String modClass : modClasses) {
                // Every @Mod class in a file runs under the file's first mod id here, while Forge
                // constructs each class in the container named by its own @Mod value.
                ModLoadingContext.get().setActiveModId(file.modIds().get(0));
                Class.forName(modClass).getDeclaredConstructor().newInstance();
                System.out.println("Constructed " + modClass);
            }
            for (String[] subscriber : subscribers) {
                (subscriber[1].equals("MOD") ? modBus : MinecraftForge.EVENT_BUS).register(Class.forName(subscriber[0]));
                System.out.println("Registered " + subscriber[0] + " on the " + subscriber[1] + " bus");
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct the mod", e);
        }
    }

    /** Step 2: the server data packs that the pack finders offer; these are the enabled packs. */
    public List<Pack> discoverPacks() {
        List<RepositorySource> sources = new ArrayList<>();
        modBus.post(new AddPackFindersEvent(PackType.SERVER_DATA, sources::add));
        packs.clear();
        // Only the packs the finders offer are listed here; the game also includes its own
        // built-in data pack.
        for (RepositorySource source : sources) source.loadPacks(packs::add);
        for (Pack pack : packs) System.out.println("Pack " + pack.getId() + ": " + pack.getTitle().getString());
        return packs;
    }

    /** Step 3: a server with the game's registries, announced to the mods before it starts. */
    public MinecraftServer startServer() {
        server = new MinecraftServer(serverRegistries());
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(server));
        for (Map.Entry<ResourceKey<StructureSet>, StructureSet> set : server.registryAccess().registryOrThrow(Registries.STRUCTURE_SET).entrySet()) {
            System.out.println("Structure set " + set.getKey().location() + ": " + (set.getValue().placement() instanceof RandomSpreadStructurePlacement spread
                    ? "spacing " + spread.spacing() + ", separation " + spread.separation() : set.getValue().placement()));
        }
        return server;
    }

    /** The game's structures, structure sets and biomes, as far as the mod meets them. */
    public static RegistryAccess serverRegistries() {
        Registry<Biome> biomes = new Registry<>(Registries.BIOME);
        biomes.register(new ResourceLocation("plains"), new Biome(Set.of(new ResourceLocation("patch_grass_plain"),
                new ResourceLocation("flower_plains"), new ResourceLocation("trees_plains"))));
        biomes.register(new ResourceLocation("desert"), new Biome(Set.of(new ResourceLocation("desert_well"),
                new ResourceLocation("patch_dead_bush"))));
        Registry<Structure> structures = new Registry<>(Registries.STRUCTURE);
        Structure plainsVillage = structures.register(new ResourceLocation("village_plains"), new Structure());
        Structure desertVillage = structures.register(new ResourceLocation("village_desert"), new Structure());
        for (String id : List.of("end_city", "fortress", "stronghold", "mansion")) structures.register(new ResourceLocation(id), new Structure());
        structures.bindTag(StructureTags.VILLAGE, List.of(plainsVillage, desertVillage));
        // The structure tags in the mod files' data, added to the game's as the game reads the mods' packs.
        for (IModFileInfo mod : ModList.get().getModFiles()) {
            Path data = mod.getFile().findResource("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> files = Files.walk(data)) {
                for (Path file : files.filter(path -> path.toString().endsWith(".json")).toList()) {
                    String[] at = data.relativize(file).toString().split("/", 2);
                    if (!at[1].startsWith("tags/worldgen/structure/")) continue;
                    TagKey<Structure> tag = TagKey.create(Registries.STRUCTURE,
                            new ResourceLocation(at[0], at[1].substring(24, at[1].length() - 5)));
                    List<Structure> values = new ArrayList<>(structures.getTag(tag));
                    // Each entry must be a plain structure id here, and the file's replace flag is
                    // ignored; the game also accepts #tag references, entries with a required
                    // flag, and replace to drop earlier values.
                    for (JsonElement id : JsonParser.parseString(Files.readString(file)).getAsJsonObject().getAsJsonArray("values")) {
                        values.add(structures.get(new ResourceLocation(id.getAsString())));
                    }
                    structures.bindTag(tag, values);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        Registry<StructureSet> sets = new Registry<>(Registries.STRUCTURE_SET);
        Object[][] spreads = {{"villages", 34, 8}, {"desert_pyramids", 32, 8}, {"woodland_mansions", 80, 20},
                {"shipwrecks", 24, 4}, {"nether_complexes", 27, 4}, {"end_cities", 20, 11}};
        for (Object[] spread : spreads) {
            sets.register(new ResourceLocation((String) spread[0]), new StructureSet(new RandomSpreadStructurePlacement((Integer) spread[1], (Integer) spread[2])));
        }
        sets.register(new ResourceLocation("strongholds"), new StructureSet(new ConcentricRingsStructurePlacement(32, 3, 128)));
        return new RegistryAccess().add(biomes).add(structures).add(sets);
    }

    /**
     * Step 4: the overworld from a world preset, read as the game reads it from the enabled packs and the
     * mod files; its generator must be flat. The chunks within radius of the origin are generated.
     */
    public ServerLevel createWorld(ResourceLocation preset, int radius) throws IOException {
        JsonObject generator = readPreset(preset).getAsJsonObject("dimensions").getAsJsonObject("minecraft:overworld")
                .getAsJsonObject("generator");
        if (!"minecraft:flat".equals(generator.get("type").getAsString())) throw new IllegalArgumentException("Not a flat preset: " + preset);
        JsonObject settings = generator.getAsJsonObject("settings");
        List<FlatLayerInfo> layers = new ArrayList<>();
        for (JsonElement layer : settings.getAsJsonArray("layers")) {
            String id = layer.getAsJsonObject().get("block").getAsString();
            Block block = ForgeRegistries.BLOCKS.get(new ResourceLocation(id));
            if (block == null) throw new IllegalArgumentException("Unknown block in preset: " + id);
            layers.add(new FlatLayerInfo(layer.getAsJsonObject().get("height").getAsInt(), block));
        }
        Biome biome = server.registryAccess().registryOrThrow(Registries.BIOME).get(new ResourceLocation(settings.get("biome").getAsString()));
        // The server gets only this one level, with a fixed seed; the game also creates the Nether
        // and the End.
        level = new ServerLevel(server, Level.OVERWORLD, new FlatLevelSource(new FlatLevelGeneratorSettings(layers, Holder.direct(biome))), SEED);
        System.out.println("World " + preset + ": flat, layers " + settings.getAsJsonArray("layers") + ", biome " + settings.get("biome").getAsString());
        for (int x = -radius; x <= radius; x++) {
            for (int z = -radius; z <= radius; z++) {
                ChunkAccess chunk = level.getChunkSource().getChunk(new ChunkPos(x, z));
                for (StructureStart start : chunk.getAllStarts()) {
                    System.out.println("Chunk " + chunk.getPos() + ": structure start "
                            + server.registryAccess().registryOrThrow(Registries.STRUCTURE).getKey(start.getStructure()));
                }
                List<BlockPos> lucky = chunk.getSetBlocks().entrySet().stream()
                        .filter(block -> block.getValue().toString().contains("lucky")).map(Map.Entry::getKey).toList();
                if (!lucky.isEmpty()) System.out.println("Chunk " + chunk.getPos() + ": " + lucky.size() + " lucky blocks, first at " + lucky.get(0));
            }
        }
        return level;
    }

    private JsonObject readPreset(ResourceLocation preset) throws IOException {
        ResourceLocation file = new ResourceLocation(preset.getNamespace(), "worldgen/world_preset/" + preset.getPath() + ".json");
        // The first pack in the list that has the file wins here, while in the game the pack
        // listed last takes priority over earlier ones.
        for (Pack pack : packs) {
            try (PackResources resources = pack.open()) {
                Path path = resources.getResource(PackType.SERVER_DATA, file);
                if (path != null) return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
            }
        }
        for (IModFileInfo mod : ModList.get().getModFiles()) {
            Path path = mod.getFile().findResource("data", file.getNamespace(), file.getPath());
            if (Files.isRegularFile(path)) return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
        }
        throw new IllegalArgumentException("No world preset " + preset + " in the enabled packs or the mod files");
    }

    /** Step 5: a player logs in at the position; the default is the world's spawn over the origin. */
    public ServerPlayer login(double x, double y, double z) {
        ServerPlayer player = new ServerPlayer(level, x, y, z);
        System.out.println("Player logs in at " + position(player));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        BlockState under = level.getBlockState(player.blockPosition().below());
        System.out.println("Player is at " + position(player) + ", standing on " + under);
        return player;
    }

    private static String position(ServerPlayer player) {
        return "(" + player.getX() + ", " + player.getY() + ", " + player.getZ() + ")";
    }

    /** Step 6: the Mods list opens the mod's config screen through the factory it registered. */
    public Screen openConfigScreen(Path png) throws IOException {
        Minecraft minecraft = Minecraft.getInstance();
        Screen modsList = new Screen(Component.literal("Mods")) {};
        minecraft.setScreen(modsList);
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get()
                .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow();
        minecraft.setScreen(factory.screenFunction().apply(minecraft, modsList));
        GuiGraphics graphics = new GuiGraphics(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT);
        minecraft.screen.render(graphics, -1, -1, 0);
        ImageIO.write(graphics.image(), "png", png.toFile());
        System.out.println("Config screen " + minecraft.screen.getTitle().getString() + " saved as " + png);
        return minecraft.screen;
    }

    /** The start command: GAMEDIR [--preset ID] [--at X,Y,Z] [--block ID]... */
    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("Usage: start GAMEDIR [--preset ID] [--at X,Y,Z] [--block ID]...");
            System.exit(2);
        }
        String preset = "superflatplus:air_life";
        double[] at = null;
        List<String> blocks = new ArrayList<>();
        for (int i = 1; i + 1 < args.length; i += 2) {
            switch (args[i]) {
                case "--preset" -> preset = args[i + 1];
                case "--at" -> at = Stream.of(args[i + 1].split(",")).mapToDouble(Double::parseDouble).toArray();
                case "--block" -> blocks.add(args[i + 1]);
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        System.out.println("== 1. Loading mods");
        GameHost host = load(Path.of(args[0]), blocks);
        System.out.println("== 2. Server data packs");
        host.discoverPacks();
        System.out.println("== 3. Server about to start");
        host.startServer();
        System.out.println("== 4. World");
        host.createWorld(new ResourceLocation(preset), 2);
        System.out.println("== 5. Player login");
        if (at == null) at = new double[] {0.5, host.level.getHeight(Heightmap.Types.MOTION_BLOCKING, 0, 0), 0.5};
        host.login(at[0], at[1], at[2]);
        System.out.println("== 6. Config screen");
        host.openConfigScreen(host.gameDir.resolve("config-screen.png"));
    }
}
