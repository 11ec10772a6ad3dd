// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

public class ModelManager {
    private Map<ModelResourceLocation, BakedModel> bakedRegistry = new HashMap<>();
    private BakedModel missingModel;

    public BakedModel getMissingModel() {
        return missingModel;
    }
}
