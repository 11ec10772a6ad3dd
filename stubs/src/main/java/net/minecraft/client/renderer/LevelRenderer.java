// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.renderer;

public class LevelRenderer {
    private final RenderBuffers renderBuffers;

    public LevelRenderer(RenderBuffers renderBuffers) {
        this.renderBuffers = renderBuffers;
    }

    public void allChanged() {
    }

    public void resize(int width, int height) {
    }
}
