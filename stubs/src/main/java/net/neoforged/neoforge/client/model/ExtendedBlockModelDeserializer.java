// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.client.model;

import net.minecraft.client.renderer.block.model.BlockModel;

public class ExtendedBlockModelDeserializer extends BlockModel.Deserializer {
}
