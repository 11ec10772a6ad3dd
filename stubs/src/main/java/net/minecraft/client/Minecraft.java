// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client;

import net.minecraft.SystemReport;
import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.main.GameConfig;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final LevelRenderer levelRenderer;
    private final RenderBuffers renderBuffers = new RenderBuffers(new MultiBufferSource.BufferSource());
    private final SoundManager soundManager = new SoundManager();
    private ResourceManager resourceManager = ResourceManager.Empty.INSTANCE;
    private final BlockColors blockColors = new BlockColors();
    private final ModelManager modelManager = new ModelManager(blockColors);
    public final ParticleEngine particleEngine = new ParticleEngine();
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

    /**
     * Only the level renderer and particle engine get the new level here, while Minecraft updates
     * more of its engines when the level changes.
     */
    public void setLevel(ClientLevel level) {
        this.level = level;
        levelRenderer.setLevel(level);
        particleEngine.setLevel(level);
    }

    public ResourceManager getResourceManager() {
        return resourceManager;
    }

    // Stand-in's own: the client resources the host has loaded
    public void setResourceManager(ResourceManager resourceManager) {
        this.resourceManager = resourceManager;
    }

    public BlockColors getBlockColors() {
        return blockColors;
    }

    public ModelManager getModelManager() {
        return modelManager;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public ClientPacketListener getConnection() {
        return player == null ? null : player.connection;
    }

    /**
     * Only the launch version and an empty GL Caps value are recorded here; Minecraft's own report
     * adds many more details, including the real GL capabilities.
     */
    public static SystemReport fillSystemReport(SystemReport report, Minecraft minecraft, String launchVersion) {
        report.setDetail("Launched Version", () -> launchVersion);
        report.setDetail("GL Caps", () -> "");
        return report;
    }
}
