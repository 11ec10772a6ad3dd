// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.resources.model;

/**
 * Only X0_Y0 here; Minecraft's has all sixteen X and Y quarter-turn combinations.
 */
public enum BlockModelRotation implements ModelState {
    X0_Y0
}
