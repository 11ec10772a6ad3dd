// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

import java.util.ArrayList;
import java.util.List;

public class ClientLevel extends Level {
    private final List<Entity> entities = new ArrayList<>();
    // Stand-in's own: Minecraft keeps a level's block entities in its chunks.
    public final List<BlockEntity> blockEntities = new ArrayList<>();

    public ClientLevel() {
        super(true);
    }

    public void addEntity(Entity entity) {
        // Keeps duplicates; Minecraft's first removes any entity with the same id.
        entities.add(entity);
    }

    public Iterable<Entity> entitiesForRendering() {
        return entities;
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntity.setLevel(this);
        blockEntities.add(blockEntity);
    }
}
