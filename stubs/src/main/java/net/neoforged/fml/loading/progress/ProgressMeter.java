// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.fml.loading.progress;

public class ProgressMeter {
    private final String name;
    private final int steps;
    private int current;

    public ProgressMeter(String name, int steps) {
        this.name = name;
        this.steps = steps;
    }

    public void increment() {
        current++;
    }

    public void complete() {
        current = steps;
    }
}
