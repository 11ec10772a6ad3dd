// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.core;

/**
 * How an element came into a registry. Stand-in: carries nothing (Minecraft's has the known pack and the DFU
 * lifecycle); only {@link #BUILT_IN} exists.
 */
public record RegistrationInfo() {
    public static final RegistrationInfo BUILT_IN = new RegistrationInfo();
}
