/*
 * When server-data packs are being gathered and the ENABLE_MOBS config is on, this registers a
 * built-in data pack read from the "resourcepacks/superflat_data" folder inside this mod's own
 * file. The resources supplier opens that same path for both primary and full resources.
 * Pack.readMetaAndCreate reads the folder's metadata first, and only a pack it actually returns is
 * offered to the repository. The class annotation subscribes the static handler to the mod event
 * bus.
 */
package com.example.superflatplus;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.server.packs.PackLocationInfo;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackSelectionConfig;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.repository.Pack;
import net.minecraft.server.packs.repository.PackSource;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = SuperflatPlus.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public class DatapackLoader {

    @SubscribeEvent
    public static void onAddPackFinders(AddPackFindersEvent event) {
        // The config check comes before the pack-type check, so with the option off nothing is
        // added for any pack type.
        if (!SuperflatConfig.ENABLE_MOBS.get()) return;

        if (event.getPackType() == PackType.SERVER_DATA) {
            // The path points inside the mod file, so the folder must ship with the mod and
            // contain a readable pack.mcmeta for a pack to be created.
            Path resourcePath = ModList.get().getModFileById(SuperflatPlus.MOD_ID).getFile().findResource("resourcepacks/superflat_data");

            PackLocationInfo location = new PackLocationInfo(
                    "superflatplus_mobs",
                    Component.literal("Superflat+ Mobs"),
                    PackSource.BUILT_IN,
                    Optional.empty()
            );

            // The selection config makes the pack neither required nor fixed and puts it at the
            // top of the order, so its data wins over packs below it.
            Pack pack = Pack.readMetaAndCreate(
                    location,
                    // Modern Mojang ResourcesSupplier
                    new Pack.ResourcesSupplier() {
                        @Override
                        public PackResources openPrimary(PackLocationInfo info) {
                            return new PathPackResources(info, resourcePath);
                        }

                        @Override
                        public PackResources openFull(PackLocationInfo info, Pack.Metadata meta) {
                            return new PathPackResources(info, resourcePath);
                        }
                    },
                    PackType.SERVER_DATA,
                    new PackSelectionConfig(false, Pack.Position.TOP, false) // required, position, fixed
            );

            if (pack != null) {
                // The lambda captures the single pack built above and hands that same instance
                // back each time the source is scanned.
                event.addRepositorySource(consumer -> consumer.accept(pack));
            }
        }
    }
}
