// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforgespi.locating;

public record ModFileDiscoveryAttributes(IModFile parent) {
}
