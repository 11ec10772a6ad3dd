// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.world.entity.ai.memory;

/** A kind of brain memory holding a {@code U} (stand-in: a type only). */
public class MemoryModuleType<U> {
}
