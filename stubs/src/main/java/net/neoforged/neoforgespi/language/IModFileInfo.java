// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforgespi.language;

import net.neoforged.neoforgespi.locating.IModFile;

import java.util.List;

public interface IModFileInfo {
    List<IModInfo> getMods();

    IModFile getFile();

    String moduleName();
}
