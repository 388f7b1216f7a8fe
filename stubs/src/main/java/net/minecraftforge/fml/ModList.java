// Stand-in for Forge 50 (not Forge's code): the mod files the loader found.
package net.minecraftforge.fml;

import java.util.List;

import net.minecraftforge.forgespi.language.IModFileInfo;

/**
 * Until of is called, get returns a ModList with no mod files in this stub, whereas Forge's get
 * returns null.
 */
public class ModList {
    private static ModList instance = new ModList(List.of());
    private final List<IModFileInfo> modFiles;

    private ModList(List<IModFileInfo> modFiles) {
        this.modFiles = List.copyOf(modFiles);
    }

    public static ModList of(List<IModFileInfo> modFiles) {
        instance = new ModList(modFiles);
        return instance;
    }

    public static ModList get() {
        return instance;
    }

    public List<IModFileInfo> getModFiles() {
        return modFiles;
    }

    public IModFileInfo getModFileById(String modId) {
        return modFiles.stream().filter(file -> file.getMods().stream().anyMatch(mod -> mod.getModId().equals(modId)))
                .findFirst().orElse(null);
    }
}
