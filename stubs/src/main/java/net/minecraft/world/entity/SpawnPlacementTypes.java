// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.entity;

public interface SpawnPlacementTypes {
    SpawnPlacementType NO_RESTRICTIONS = new SpawnPlacementType() {};
    SpawnPlacementType IN_WATER = new SpawnPlacementType() {};
    SpawnPlacementType IN_LAVA = new SpawnPlacementType() {};
    SpawnPlacementType ON_GROUND = new SpawnPlacementType() {};
}
