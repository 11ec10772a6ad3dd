// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.core.component;

/** A kind of data component holding a {@code T} (stand-in: a type only). */
public interface DataComponentType<T> {
}
