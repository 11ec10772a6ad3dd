// Stand-in for NeoForge (host, not rebuilt): plain, only what Kritter and the example call.
package net.neoforged.neoforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.bus.api.IEventBus;

// The stand-in's registry window: after freezeData() the built-in registries refuse new entries, except while
// postRegisterEvents() posts the RegisterEvents; unfreezeData() opens them all again.
public final class GameData {
    public static void freezeData() {
        BuiltInRegistries.REGISTRY.forEach(registry -> ((MappedRegistry<?>) registry).freeze());
    }

    public static void unfreezeData() {
        BuiltInRegistries.REGISTRY.forEach(registry -> ((MappedRegistry<?>) registry).unfreeze());
    }

    // Stand-in: posts on the given mod buses (NeoForge posts to every mod's bus through the ModLoader).
    public static void postRegisterEvents(IEventBus... modBuses) {
        unfreezeData();
        try {
            for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
                RegisterEvent event = new RegisterEvent(registry.key(), registry);
                for (IEventBus bus : modBuses) {
                    bus.post(event);
                }
            }
        } finally {
            freezeData();
        }
    }
}
