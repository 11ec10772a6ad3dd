// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

/**
 * A registry backed by maps: a reference holder per element (in registration order) and tags bound with
 * {@link #bindTags}. Registering a key or a value twice throws {@link IllegalStateException}.
 */
public class MappedRegistry<T> implements WritableRegistry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final HolderOwner<T> owner = new HolderOwner<>() {
        @Override
        public String toString() {
            return MappedRegistry.this.toString();
        }
    };
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new HashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, HolderSet.Named<T>> tags = new LinkedHashMap<>();
    private boolean frozen;

    /** Stand-in constructor: Minecraft's also takes a DFU {@code Lifecycle}. */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> key, T value, RegistrationInfo info) {
        Objects.requireNonNull(key);
        Objects.requireNonNull(value);
        if (frozen) {
            throw new IllegalStateException("Registry is already frozen (trying to add key " + key + ")");
        }
        if (!key.registry().equals(this.key.location())) {
            throw new IllegalStateException("Key " + key + " does not belong to registry " + this.key);
        }
        if (byLocation.containsKey(key.location())) {
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry " + this.key);
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + this.key);
        }
        Holder.Reference<T> reference = Holder.Reference.createStandAlone(owner, key);
        reference.bindValue(value);
        byId.add(reference);
        byLocation.put(key.location(), reference);
        byKey.put(key, reference);
        byValue.put(value, reference);
        return reference;
    }

    // Stand-in: registries start unfrozen; NeoForge's GameData freezes them, opening them while RegisterEvent is posted.
    public Registry<T> freeze() {
        frozen = true;
        return this;
    }

    public void unfreeze() {
        frozen = false;
    }

    @Override
    public boolean isEmpty() {
        return byId.isEmpty();
    }

    @Nullable
    @Override
    public ResourceLocation getKey(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference == null ? null : reference.key().location();
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Nullable
    @Override
    public T get(@Nullable ResourceKey<T> key) {
        Holder.Reference<T> reference = byKey.get(key);
        return reference == null ? null : reference.value();
    }

    @Nullable
    @Override
    public T get(@Nullable ResourceLocation location) {
        Holder.Reference<T> reference = byLocation.get(location);
        return reference == null ? null : reference.value();
    }

    @Override
    public Set<ResourceLocation> keySet() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        // A snapshot in registration order; Minecraft returns a live view over its key map.
        Set<Map.Entry<ResourceKey<T>, T>> entries = new LinkedHashSet<>();
        for (Holder.Reference<T> reference : byId) {
            entries.add(Map.entry(reference.key(), reference.value()));
        }
        return Collections.unmodifiableSet(entries);
    }

    @Override
    public Set<ResourceKey<T>> registryKeySet() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public boolean containsKey(ResourceLocation location) {
        return byLocation.containsKey(location);
    }

    @Override
    public boolean containsKey(ResourceKey<T> key) {
        return byKey.containsKey(key);
    }

    @Override
    public int size() {
        return byId.size();
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(byKey.get(key));
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceLocation location) {
        return Optional.ofNullable(byLocation.get(location));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> reference = byValue.get(value);
        return reference != null ? reference : Holder.direct(value);
    }

    @Override
    public Stream<Holder.Reference<T>> holders() {
        return List.copyOf(byId).stream();
    }

    @Override
    public HolderOwner<T> holderOwner() {
        return owner;
    }

    @Override
    public Iterator<T> iterator() {
        return byId.stream().map(Holder.Reference::value).iterator();
    }

    @Override
    public synchronized Optional<HolderSet.Named<T>> getTag(TagKey<T> tagKey) {
        return Optional.ofNullable(tags.get(tagKey));
    }

    @Override
    public synchronized HolderSet.Named<T> getOrCreateTag(TagKey<T> tagKey) {
        return tags.computeIfAbsent(tagKey, k -> new HolderSet.Named<>(owner, k));
    }

    @Override
    public synchronized Stream<TagKey<T>> getTagNames() {
        return List.copyOf(tags.keySet()).stream();
    }

    @Override
    public synchronized void bindTags(Map<TagKey<T>, List<Holder<T>>> newTags) {
        Map<Holder.Reference<T>, List<TagKey<T>>> tagsOfHolder = new IdentityHashMap<>();
        for (Holder.Reference<T> reference : byId) {
            tagsOfHolder.put(reference, new ArrayList<>());
        }
        newTags.forEach((tagKey, holders) -> {
            if (!tagKey.isFor(key)) {
                throw new IllegalStateException("Can't bind tag " + tagKey + " in registry " + key);
            }
            for (Holder<T> holder : holders) {
                if (!(holder instanceof Holder.Reference<T> reference) || !holder.canSerializeIn(owner)) {
                    throw new IllegalStateException("Can't create named set " + tagKey + " containing value " + holder + " from outside registry " + this);
                }
                tagsOfHolder.get(reference).add(tagKey);
            }
        });
        // Tags missing from newTags are emptied here; Minecraft only logs a warning and leaves
        // their old contents bound.
        Set<TagKey<T>> unbound = new LinkedHashSet<>(tags.keySet());
        unbound.removeAll(newTags.keySet());
        for (TagKey<T> tagKey : unbound) {
            tags.get(tagKey).bind(List.of());
        }
        newTags.forEach((tagKey, holders) -> getOrCreateTag(tagKey).bind(holders));
        tagsOfHolder.forEach(Holder.Reference::bindTags);
    }

    @Override
    public synchronized void resetTags() {
        tags.values().forEach(named -> named.bind(List.of()));
        byId.forEach(reference -> reference.bindTags(Set.of()));
    }

    @Override
    public String toString() {
        return "Registry[" + key + "]";
    }
}
