// Stand-in for Minecraft 1.20.6 (not the game's code): an offered pack whose pack.mcmeta has been read.
package net.minecraft.server.packs.repository;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;

public class Pack {
    private final PackLocationInfo location;
    private final ResourcesSupplier resources;
    private final Metadata metadata;

    private Pack(PackLocationInfo location, ResourcesSupplier resources, Metadata metadata) {
        this.location = location;
        this.resources = resources;
        this.metadata = metadata;
    }

    /** Reads pack.mcmeta through the pack's resources; null when it is missing or unreadable. */
    @Nullable
    public static Pack readMetaAndCreate(PackLocationInfo location, ResourcesSupplier resources, PackType type,
            PackSelectionConfig selectionConfig) {
        // The pack type and selection config are ignored and the format is never checked, unlike
        // the game, which keeps the config and marks incompatible packs.
        try (PackResources primary = resources.openPrimary(location)) {
            Path meta = primary.getRootResource("pack.mcmeta");
            if (meta == null) return null;
            JsonObject pack = JsonParser.parseString(Files.readString(meta)).getAsJsonObject().getAsJsonObject("pack");
            return new Pack(location, resources, new Metadata(Component.literal(pack.get("description").getAsString()),
                    pack.get("pack_format").getAsInt()));
        } catch (Exception e) {
            return null;
        }
    }

    public String getId() {
        return location.id();
    }

    public Component getTitle() {
        return location.title();
    }

    public PackResources open() {
        return resources.openFull(location, metadata);
    }

    public enum Position { TOP, BOTTOM }

    public record Metadata(Component description, int packFormat) {
    }

    public interface ResourcesSupplier {
        PackResources openPrimary(PackLocationInfo location);

        PackResources openFull(PackLocationInfo location, Metadata metadata);
    }
}
