// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.client;

import net.minecraft.client.resources.model.ModelResourceLocation;

import java.util.Set;

public class ClientHooks {
    // NeoForge posts ModelEvent.RegisterAdditional here, which nothing in this build listens to.
    public static void onRegisterAdditionalModels(Set<ModelResourceLocation> additionalModels) {
    }
}
