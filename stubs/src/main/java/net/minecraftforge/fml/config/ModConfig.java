// Stand-in for Forge 50 (not Forge's code): a registered config spec and its TOML file in the config folder.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.common.ForgeConfigSpec;

public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    public String getFileName() {
        return fileName;
    }

    /** Opens the file (created when missing), corrects it against the spec and saves it on every change. */
    public void load(Path configDir) throws IOException {
        Files.createDirectories(configDir);
        CommentedFileConfig file = CommentedFileConfig.builder(configDir.resolve(fileName), TomlFormat.instance())
                .sync().autosave().preserveInsertionOrder().build();
        file.load();
        spec.setConfig(file);
    }

    public enum Type { COMMON, CLIENT, SERVER }
}
