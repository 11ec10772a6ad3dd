// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla sounds; the stand-in has only {@link #EMPTY}, registered in {@code BuiltInRegistries.SOUND_EVENT}. */
public class SoundEvents {
    public static final SoundEvent EMPTY = register("intentionally_empty");

    private static SoundEvent register(String name) {
        ResourceLocation location = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, location, SoundEvent.createVariableRangeEvent(location));
    }
}
