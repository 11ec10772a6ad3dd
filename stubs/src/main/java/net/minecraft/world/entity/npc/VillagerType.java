// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    private final String name;

    public VillagerType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
