// Stand-in for Minecraft 1.20.6 (not the game's code): a pack read from a folder (or a folder in a jar).
package net.minecraft.server.packs;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class PathPackResources implements PackResources {
    private final Path root;

    public PathPackResources(PackLocationInfo location, Path root) {
        this.root = root;
    }

    @Nullable
    @Override
    public Path getRootResource(String... path) {
        return existing(root.resolve(String.join("/", path)));
    }

    @Nullable
    @Override
    public Path getResource(PackType type, ResourceLocation id) {
        return existing(root.resolve(type.getDirectory()).resolve(id.getNamespace()).resolve(id.getPath()));
    }

    @Nullable
    private static Path existing(Path path) {
        return Files.isRegularFile(path) ? path : null;
    }
}
