// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.util;

/** Something with a stable lowercase name for serialization. */
public interface StringRepresentable {
    String getSerializedName();
}
