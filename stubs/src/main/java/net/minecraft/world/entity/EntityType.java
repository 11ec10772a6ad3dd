// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.entity;

/** A kind of entity (stand-in: a type only). */
public class EntityType<T extends Entity> {
}
