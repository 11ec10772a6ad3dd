// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
