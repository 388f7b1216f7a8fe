// Stand-in for Minecraft 1.20.6 (not the game's code): a namespaced id, "minecraft" when none is given.
package net.minecraft.resources;

public record ResourceLocation(String getNamespace, String getPath) {
    public ResourceLocation(String id) {
        this(id.contains(":") ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    @Override
    public String toString() {
        return getNamespace + ":" + getPath;
    }
}
