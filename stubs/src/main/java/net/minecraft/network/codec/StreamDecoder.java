// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.network.codec;

/** Reads a {@code T} from a buffer {@code I}. */
@FunctionalInterface
public interface StreamDecoder<I, T> {
    T decode(I buffer);
}
