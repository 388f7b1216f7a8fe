package com.example.superflatplus;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.FlatLevelSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Runs on login only for an overworld whose generator is flat with an air layer taller than 100,
 * and moves a player who has no ground under them onto a structure or a glass platform.
 */
public class AirLifeHandler {

    @SubscribeEvent
    public void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        ServerLevel level = player.serverLevel();
        // Sadece Overworld için çalışsın
        if (level.dimension() != Level.OVERWORLD) return;

        // Dünyanın Superflat olup olmadığını ve Air Life olup olmadığını kontrol et
        if (!(level.getChunkSource().getGenerator() instanceof FlatLevelSource flatSource)) return;

        // The air_life preset written by SuperflatPlus has a single air layer of height 114, so
        // any air layer above 100 counts, while ordinary flat worlds with solid layers do not
        // match.
        boolean isAirLife = flatSource.settings().getLayersInfo().stream()
                .anyMatch(info -> info.getBlockState().is(Blocks.AIR) && info.getHeight() > 100);

        if (isAirLife) {
            // Oyuncunun boşlukta olup olmadığını kontrol et (Y < -50 veya ayağının altı hava)
            BlockPos currentPos = player.blockPosition();
            // A player standing on a block keeps their position; only one below Y -50 or with air
            // directly under the feet is moved.
            if (currentPos.getY() < -50 || level.getBlockState(currentPos.below()).isAir()) {
                teleportToStructure(level, player);
            }
        }
    }

    /**
     * Looks for a village first, then the minecraft:fortress tag, within radius 100 of the origin;
     * if neither is found, the player is put on a glass block at (0, 50, 0).
     */
    private void teleportToStructure(ServerLevel level, ServerPlayer player) {
        // En yakın köyü veya kaleyi bul (0,0 merkezli)
        BlockPos center = new BlockPos(0, 0, 0);

        // TAG kullanarak yapı bulmaya çalış
        BlockPos structurePos = level.findNearestMapStructure(StructureTags.VILLAGE, center, 100, false);

        // Eğer köy yoksa kale (Fortress) dene
        if (structurePos == null) {
            structurePos = level.findNearestMapStructure(
                    TagKey.create(Registries.STRUCTURE, new ResourceLocation("minecraft:fortress")),
                    center, 100, false
            );
        }

        if (structurePos != null) {
            // In an all-air world the column may hold nothing, so the heightmap can fall below the
            // build floor; Y 50 is used then.
            int y = level.getChunk(structurePos).getHeight(Heightmap.Types.MOTION_BLOCKING, structurePos.getX(), structurePos.getZ());
            if (y < level.getMinBuildHeight()) y = 50; // Güvenlik önlemi
            // Oyuncuyu yere (üzerine) ışınla
            player.teleportTo(structurePos.getX(), y + 1, structurePos.getZ());
        } else {
            // Hiçbir şey bulunamazsa, (0,50,0) noktasına cam blok koy ve oyuncuyu üzerine ışınla
            BlockPos safety = new BlockPos(0, 50, 0);
            // Flag 3 updates neighbours and sends the change to clients before the player lands on
            // it.
            level.setBlock(safety, Blocks.GLASS.defaultBlockState(), 3);
            // The 0.5 offsets centre the player on the glass block at Y 50, with feet at 51.
            player.teleportTo(0.5, 51, 0.5);
        }
    }
}
