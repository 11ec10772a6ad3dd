// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforgespi.locating;

import cpw.mods.jarhandling.SecureJar;
import net.neoforged.neoforgespi.language.IModInfo;
import net.neoforged.neoforgespi.language.ModFileScanData;

import java.nio.file.Path;
import java.util.List;

public interface IModFile {
    SecureJar getSecureJar();

    Path getFilePath();

    ModFileScanData getScanResult();

    List<IModInfo> getModInfos();

    Type getType();

    ModFileDiscoveryAttributes getDiscoveryAttributes();

    enum Type {
        MOD, LIBRARY, GAMELIBRARY
    }
}
