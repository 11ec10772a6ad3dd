// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int defaultKey;
    private final String category;

    /**
     * Registers nothing, unlike Minecraft's constructor, which adds the mapping to static lookups
     * by name and key.
     */
    public KeyMapping(String name, int keyCode, String category) {
        this.name = name;
        this.defaultKey = keyCode;
        this.category = category;
    }

    public String getName() {
        return name;
    }
}
