// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.renderer;

import net.minecraft.client.multiplayer.ClientLevel;

public class LevelRenderer {
    private final RenderBuffers renderBuffers;
    private ClientLevel level;

    public LevelRenderer(RenderBuffers renderBuffers) {
        this.renderBuffers = renderBuffers;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        if (level != null) allChanged();
    }

    public void allChanged() {
    }

    public void resize(int width, int height) {
    }
}
