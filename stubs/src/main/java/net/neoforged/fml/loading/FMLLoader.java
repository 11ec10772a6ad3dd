// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

public class FMLLoader {
    private static ModuleLayer gameLayer;
    private static LoadingModList loadingModList;

    public static ModuleLayer getGameLayer() {
        return gameLayer;
    }

    public static LoadingModList getLoadingModList() {
        return loadingModList;
    }

    public static Dist getDist() {
        return FMLEnvironment.dist;
    }

    // Stand-in's own (FML fills these itself while it starts): let a host install the game layer and the mod list.
    public static void setGameLayer(ModuleLayer layer) {
        gameLayer = layer;
    }

    public static void setLoadingModList(LoadingModList list) {
        loadingModList = list;
    }
}
