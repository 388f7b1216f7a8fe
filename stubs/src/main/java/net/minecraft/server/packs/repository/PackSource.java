// Stand-in for Minecraft 1.20.6 (not the game's code): where a pack comes from.
package net.minecraft.server.packs.repository;

public enum PackSource {
    BUILT_IN
}
