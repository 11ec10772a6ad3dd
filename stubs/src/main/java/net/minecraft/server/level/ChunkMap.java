// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
// A player tracks the chunks within the view distance (10) of the chunk it stands in.
package net.minecraft.server.level;

import net.minecraft.world.level.ChunkPos;

import java.util.List;

public class ChunkMap {
    private final ServerLevel level;
    private final int serverViewDistance = 10;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean boundaryOnly) {
        return level.players().stream().filter(player -> {
            ChunkPos at = player.chunkPosition();
            return Math.max(Math.abs(at.x() - pos.x()), Math.abs(at.z() - pos.z())) <= serverViewDistance;
        }).toList();
    }
}
