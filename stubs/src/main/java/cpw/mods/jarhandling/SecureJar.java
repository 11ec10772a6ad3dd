// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package cpw.mods.jarhandling;

import java.nio.file.Path;

public interface SecureJar {
    Path getRootPath();
}
