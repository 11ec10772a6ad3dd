// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR, CONFIGDIR, MODSDIR;

    private Path path;

    /** Points the game folder (and the folders inside it) at {@code gameDir}, as FML does at start. */
    public static void loadAbsolutePaths(Path gameDir) {
        // Unlike FML, makes no folders.
        GAMEDIR.path = gameDir;
        CONFIGDIR.path = gameDir.resolve("config");
        MODSDIR.path = gameDir.resolve("mods");
    }

    public Path get() {
        return path;
    }
}
