// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.data.loading;

/** Runs data generation; tells whether the game was started for it. */
public class DatagenModLoader {
    private static volatile boolean runningDataGen;

    private DatagenModLoader() {
    }

    public static boolean isRunningDataGen() {
        return runningDataGen;
    }

    /** Stand-in's own (NeoForge sets this when it begins data generation): lets a host mark a datagen run. */
    public static void setRunningDataGen(boolean running) {
        runningDataGen = running;
    }
}
