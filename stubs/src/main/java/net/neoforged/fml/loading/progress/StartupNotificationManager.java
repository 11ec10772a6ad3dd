// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.fml.loading.progress;

import java.util.ArrayList;
import java.util.List;

public class StartupNotificationManager {
    private static final List<String> messages = new ArrayList<>();

    public static ProgressMeter addProgressBar(String barName, int count) {
        return new ProgressMeter(barName, count);
    }

    public static void addModMessage(String message) {
        messages.add(message);
    }
}
