// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.fml.loading;

import net.neoforged.neoforgespi.language.IModInfo;

import java.util.List;

public class LoadingModList {
    private final List<IModInfo> sortedList;

    private LoadingModList(List<IModInfo> sortedList) {
        this.sortedList = sortedList;
    }

    // Stand-in's shape: FML builds it from its own ModFile/ModInfo classes.
    public static LoadingModList of(List<IModInfo> sortedList) {
        return new LoadingModList(sortedList);
    }

    public List<IModInfo> getMods() {
        return sortedList;
    }
}
