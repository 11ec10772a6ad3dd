// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/** A registry: elements by key, with a reference holder per element and named tags. See {@link MappedRegistry}. */
public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> key();

    @Nullable
    ResourceLocation getKey(T value);

    Optional<ResourceKey<T>> getResourceKey(T value);

    @Nullable
    T get(@Nullable ResourceKey<T> key);

    @Nullable
    T get(@Nullable ResourceLocation location);

    default Optional<T> getOptional(@Nullable ResourceLocation location) {
        return Optional.ofNullable(get(location));
    }

    default Optional<T> getOptional(@Nullable ResourceKey<T> key) {
        return Optional.ofNullable(get(key));
    }

    /** The element under {@code key}; throws {@link IllegalStateException} when there is none. */
    default T getOrThrow(ResourceKey<T> key) {
        T value = get(key);
        if (value == null) {
            throw new IllegalStateException("Missing key in " + key() + ": " + key);
        }
        return value;
    }

    Set<ResourceLocation> keySet();

    Set<Map.Entry<ResourceKey<T>, T>> entrySet();

    Set<ResourceKey<T>> registryKeySet();

    boolean containsKey(ResourceLocation location);

    boolean containsKey(ResourceKey<T> key);

    int size();

    default Stream<T> stream() {
        return holders().map(Holder.Reference::value);
    }

    Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key);

    Optional<Holder.Reference<T>> getHolder(ResourceLocation location);

    default Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
        return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key in " + key() + ": " + key));
    }

    /** The reference holder of a registered value, or a direct holder for an unregistered one. */
    Holder<T> wrapAsHolder(T value);

    Stream<Holder.Reference<T>> holders();

    HolderOwner<T> holderOwner();

    Optional<HolderSet.Named<T>> getTag(TagKey<T> tagKey);

    HolderSet.Named<T> getOrCreateTag(TagKey<T> tagKey);

    Stream<TagKey<T>> getTagNames();

    /** Replaces all tag contents of this registry: each tag gets exactly the listed holders (references of this registry). */
    void bindTags(Map<TagKey<T>, List<Holder<T>>> tags);

    void resetTags();

    static <T> T register(Registry<? super T> registry, String name, T value) {
        return register(registry, ResourceLocation.parse(name), value);
    }

    @SuppressWarnings("unchecked")
    static <T> T register(Registry<? super T> registry, ResourceLocation location, T value) {
        Registry<T> target = (Registry<T>) registry;
        return register(target, ResourceKey.create(target.key(), location), value);
    }

    @SuppressWarnings("unchecked")
    static <V, T extends V> T register(Registry<V> registry, ResourceKey<V> key, T value) {
        ((WritableRegistry<V>) registry).register(key, value, RegistrationInfo.BUILT_IN);
        return value;
    }

    @SuppressWarnings("unchecked")
    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceKey<T> key, T value) {
        return ((WritableRegistry<T>) registry).register(key, value, RegistrationInfo.BUILT_IN);
    }

    static <T> Holder.Reference<T> registerForHolder(Registry<T> registry, ResourceLocation location, T value) {
        return registerForHolder(registry, ResourceKey.create(registry.key(), location), value);
    }
}
