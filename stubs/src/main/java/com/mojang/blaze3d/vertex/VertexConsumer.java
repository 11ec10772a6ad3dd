// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package com.mojang.blaze3d.vertex;

/** Receives vertex data for rendering. */
public interface VertexConsumer {
    /** Sets the colour of the current vertex, each channel 0-255. */
    VertexConsumer setColor(int red, int green, int blue, int alpha);
}
