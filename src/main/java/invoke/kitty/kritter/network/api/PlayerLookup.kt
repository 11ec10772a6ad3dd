package invoke.kitty.kritter.network.api

import net.minecraft.core.BlockPos
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.level.ChunkPos
import net.minecraft.world.level.block.entity.BlockEntity

object PlayerLookup {
    /**
     * Collects all players currently connected to a server.
     */
    fun all(server: MinecraftServer): Collection<ServerPlayer> = server.playerList?.players ?: emptyList()

    /**
     * Collects players tracking a chunk.
     */
    fun tracking(level: ServerLevel, pos: ChunkPos): Collection<ServerPlayer> =
        level.chunkSource.chunkMap.getPlayers(pos, false)

    /**
     * Collects players tracking a block position.
     */
    fun tracking(level: ServerLevel, pos: BlockPos): Collection<ServerPlayer> = tracking(level, ChunkPos(pos))

    /**
     * Collects players tracking a block entity.
     */
    fun tracking(blockEntity: BlockEntity): Collection<ServerPlayer> {
        if (!blockEntity.hasLevel()) return emptyList()
        check(blockEntity.level?.isClientSide == false) { "Only supported on server worlds!" }

        return tracking(blockEntity.level as ServerLevel, blockEntity.blockPos)
    }
}
