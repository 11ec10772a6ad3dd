// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.fml;

import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.locating.IModFile;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class ModList {
    private static ModList INSTANCE;
    private final List<IModInfo> sortedList;
    private final Map<String, ModContainer> indexedMods = new LinkedHashMap<>();

    private ModList(List<IModInfo> sortedList) {
        this.sortedList = sortedList;
    }

    public static ModList of(List<IModFile> modFiles, List<IModInfo> sortedList) {
        // The mod files are dropped in this stub, while NeoForge's ModList keeps them for its file
        // lookups.
        return INSTANCE = new ModList(sortedList);
    }

    public static ModList get() {
        return INSTANCE;
    }

    public void setLoadedMods(List<ModContainer> modContainers) {
        modContainers.forEach(it -> indexedMods.put(it.getModId(), it));
    }

    public boolean isLoaded(String modTarget) {
        return sortedList.stream().anyMatch(it -> it.getModId().equals(modTarget));
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(indexedMods.get(modId));
    }

    public List<IModInfo> getMods() {
        return sortedList;
    }
}
