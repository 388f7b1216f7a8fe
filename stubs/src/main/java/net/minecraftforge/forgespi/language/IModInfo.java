// Stand-in for Forge 50 (not Forge's code): one mod declared in a mod file's mods.toml.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();
}
