// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.LinkedHashMap;
import java.util.Map;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    // Hands out one buffer per render type until its batch is ended
    class BufferSource implements MultiBufferSource {
        protected final Map<RenderType, VertexConsumer> startedBuilders = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType renderType) {
            return startedBuilders.computeIfAbsent(renderType, type -> new VertexConsumer() {
                @Override
                public VertexConsumer setColor(int red, int green, int blue, int alpha) {
                    return this;
                }
            });
        }

        public void endBatch() {
            startedBuilders.clear();
        }

        public void endBatch(RenderType renderType) {
            startedBuilders.remove(renderType);
        }
    }
}
