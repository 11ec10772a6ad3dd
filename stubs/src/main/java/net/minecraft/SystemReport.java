// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft;

import java.util.function.Supplier;

public class SystemReport {
    public void setDetail(String identifier, Supplier<String> valueSupplier) {
    }
}
