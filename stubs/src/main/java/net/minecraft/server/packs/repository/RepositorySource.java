// Stand-in for Minecraft 1.20.6 (not the game's code): something that offers packs.
package net.minecraft.server.packs.repository;

import java.util.function.Consumer;

public interface RepositorySource {
    void loadPacks(Consumer<Pack> onLoad);
}
