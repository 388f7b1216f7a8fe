// Stand-in for Minecraft 1.20.6 (not the game's code): a player on the server, in one level.
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    private final ServerLevel level;

    public ServerPlayer(ServerLevel level, double x, double y, double z) {
        super(x, y, z);
        this.level = level;
    }

    public ServerLevel serverLevel() {
        return level;
    }
}
