// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.server;

public class Bootstrap {
    private static void wrapStreams() {
    }
}
