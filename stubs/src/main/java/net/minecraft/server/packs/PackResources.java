// Stand-in for Minecraft 1.20.6 (not the game's code): the files of an open pack.
package net.minecraft.server.packs;

import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public interface PackResources extends AutoCloseable {
    /** A file at the pack's root, such as pack.mcmeta; null when it is missing. */
    @Nullable
    Path getRootResource(String... path);

    /** A resource under assets/ or data/; null when it is missing. */
    @Nullable
    Path getResource(PackType type, ResourceLocation id);

    @Override
    default void close() {
    }
}
