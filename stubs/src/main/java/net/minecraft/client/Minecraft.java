// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client;

import net.minecraft.SystemReport;
import net.minecraft.client.gui.Font;
import net.minecraft.client.main.GameConfig;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final LevelRenderer levelRenderer;
    private final RenderBuffers renderBuffers = new RenderBuffers(new MultiBufferSource.BufferSource());
    private final SoundManager soundManager = new SoundManager();
    private final ResourceManager resourceManager = ResourceManager.Empty.INSTANCE;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final Thread gameThread;
    public LocalPlayer player;
    public ClientLevel level;

    public Minecraft(GameConfig gameConfig) {
        instance = this;
        this.gameThread = Thread.currentThread();
        this.levelRenderer = new LevelRenderer(renderBuffers);
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public RenderBuffers renderBuffers() {
        return renderBuffers;
    }

    public EntityRenderDispatcher getEntityRenderDispatcher() {
        return entityRenderDispatcher;
    }

    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() {
        return blockEntityRenderDispatcher;
    }

    public void setLevel(ClientLevel level) {
        this.level = level;
        levelRenderer.setLevel(level);
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    public static SystemReport fillSystemReport(SystemReport report, Minecraft minecraft, String launchVersion) {
        report.setDetail("Launched Version", () -> launchVersion);
        report.setDetail("GL Caps", () -> "");
        return report;
    }
}
