// Stand-in for Minecraft (host): NbtOps, DynamicOps over NBT tags
package net.minecraft.nbt;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapLike;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/**
 * {@link DynamicOps} over NBT {@link Tag}s. {@link EndTag} is the empty value, map keys are {@link StringTag}s.
 * NBT lists hold one element type, so a list of mixed types is stored with each element wrapped in a compound
 * under the key "" (compounds that are not such wrappers stay as they are); reading unwraps them again.
 * Inputs are never changed: merging copies.
 */
public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();
    private static final String WRAPPER_KEY = "";

    protected NbtOps() {
    }

    @Override
    public Tag empty() {
        return EndTag.INSTANCE;
    }

    @Override
    public Tag emptyMap() {
        return new CompoundTag();
    }

    @Override
    public Tag emptyList() {
        return new ListTag();
    }

    @Override
    public <U> U convertTo(final DynamicOps<U> outOps, final Tag input) {
        return switch (input.getId()) {
            case Tag.TAG_END -> outOps.empty();
            case Tag.TAG_BYTE -> outOps.createByte(((NumericTag) input).getAsByte());
            case Tag.TAG_SHORT -> outOps.createShort(((NumericTag) input).getAsShort());
            case Tag.TAG_INT -> outOps.createInt(((NumericTag) input).getAsInt());
            case Tag.TAG_LONG -> outOps.createLong(((NumericTag) input).getAsLong());
            case Tag.TAG_FLOAT -> outOps.createFloat(((NumericTag) input).getAsFloat());
            case Tag.TAG_DOUBLE -> outOps.createDouble(((NumericTag) input).getAsDouble());
            case Tag.TAG_STRING -> outOps.createString(input.getAsString());
            case Tag.TAG_LIST -> convertList(outOps, input);
            case Tag.TAG_COMPOUND -> convertMap(outOps, input);
            // Byte, int and long array tags reach this throw in this stub, while Minecraft
            // converts them with createByteList, createIntList and createLongList.
            default -> throw new IllegalStateException("Unknown tag type: " + input);
        };
    }

    @Override
    public DataResult<Number> getNumberValue(final Tag input) {
        if (input instanceof NumericTag numeric) {
            return DataResult.success(numeric.getAsNumber());
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public Tag createNumeric(final Number i) {
        // This stub picks the tag from the boxed type, so an Integer gives an IntTag and only
        // other Number kinds become a DoubleTag; Minecraft's NbtOps turns every number into a
        // DoubleTag.
        if (i instanceof Byte b) return ByteTag.valueOf(b);
        if (i instanceof Short s) return ShortTag.valueOf(s);
        if (i instanceof Integer n) return IntTag.valueOf(n);
        if (i instanceof Long l) return LongTag.valueOf(l);
        if (i instanceof Float f) return FloatTag.valueOf(f);
        return DoubleTag.valueOf(i.doubleValue());
    }

    @Override
    public Tag createByte(final byte value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public Tag createShort(final short value) {
        return ShortTag.valueOf(value);
    }

    @Override
    public Tag createInt(final int value) {
        return IntTag.valueOf(value);
    }

    @Override
    public Tag createLong(final long value) {
        return LongTag.valueOf(value);
    }

    @Override
    public Tag createFloat(final float value) {
        return FloatTag.valueOf(value);
    }

    @Override
    public Tag createDouble(final double value) {
        return DoubleTag.valueOf(value);
    }

    @Override
    public Tag createBoolean(final boolean value) {
        return ByteTag.valueOf(value);
    }

    @Override
    public DataResult<String> getStringValue(final Tag input) {
        if (input instanceof StringTag string) {
            return DataResult.success(string.getAsString());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public Tag createString(final String value) {
        return StringTag.valueOf(value);
    }

    // ---- lists ----

    private static boolean isWrapper(final CompoundTag compound) {
        return compound.size() == 1 && compound.contains(WRAPPER_KEY);
    }

    private static Tag wrap(final Tag tag) {
        if (tag instanceof CompoundTag compound && !isWrapper(compound)) {
            return compound;
        }
        final CompoundTag wrapper = new CompoundTag();
        wrapper.put(WRAPPER_KEY, tag);
        return wrapper;
    }

    private static Tag unwrap(final Tag tag) {
        if (tag instanceof CompoundTag compound && isWrapper(compound)) {
            return compound.get(WRAPPER_KEY);
        }
        return tag;
    }

    /**
     * Builds an NBT list of {@code elements}, wrapping them when their ids differ. End tags (empty values) cannot be
     * stored in NBT and are left out.
     */
    private static ListTag buildList(final List<Tag> all) {
        final List<Tag> elements = new ArrayList<>(all.size());
        for (final Tag tag : all) {
            if (tag.getId() != Tag.TAG_END) {
                elements.add(tag);
            }
        }
        byte type = Tag.TAG_END;
        boolean mixed = false;
        boolean wrappersPresent = false;
        for (final Tag tag : elements) {
            if (type == Tag.TAG_END) {
                type = tag.getId();
            } else if (type != tag.getId()) {
                mixed = true;
            }
            if (tag instanceof CompoundTag compound && isWrapper(compound)) {
                wrappersPresent = true;
            }
        }
        final List<Tag> stored = new ArrayList<>(elements.size());
        if (mixed || (wrappersPresent && type == Tag.TAG_COMPOUND)) {
            for (final Tag tag : elements) {
                stored.add(wrap(tag));
            }
            return new ListTag(stored, Tag.TAG_COMPOUND);
        }
        stored.addAll(elements);
        // A list holding only bytes, ints or longs stays a ListTag in this stub, whereas Minecraft
        // builds a byte, int or long array tag for it.
        return new ListTag(stored, type);
    }

    private static List<Tag> elementsOf(final ListTag list) {
        final List<Tag> elements = new ArrayList<>(list.size());
        if (list.getElementType() == Tag.TAG_COMPOUND) {
            for (final Tag tag : list) {
                elements.add(unwrap(tag));
            }
        } else {
            elements.addAll(list);
        }
        return elements;
    }

    @Override
    public DataResult<Tag> mergeToList(final Tag list, final Tag value) {
        return mergeToList(list, List.of(value));
    }

    @Override
    public DataResult<Tag> mergeToList(final Tag list, final List<Tag> values) {
        final List<Tag> elements;
        if (list instanceof EndTag) {
            elements = new ArrayList<>();
        } else if (list instanceof ListTag listTag) {
            elements = elementsOf(listTag);
        } else {
            return DataResult.error(() -> "mergeToList called with not a list: " + list, list);
        }
        elements.addAll(values);
        return DataResult.success(buildList(elements));
    }

    @Override
    public DataResult<Stream<Tag>> getStream(final Tag input) {
        // Array tags are not accepted here and give an error, unlike Minecraft, which also streams
        // the elements of byte, int and long array tags.
        if (input instanceof ListTag list) {
            return DataResult.success(elementsOf(list).stream());
        }
        return DataResult.error(() -> "Not a list: " + input);
    }

    @Override
    public Tag createList(final Stream<Tag> input) {
        return buildList(input.toList());
    }

    // ---- maps ----

    /** End tags (empty values) cannot be stored in a compound: such an entry is left out (an old value is removed). */
    private static void putUnlessEmpty(final CompoundTag compound, final String key, final Tag value) {
        if (value == null || value.getId() == Tag.TAG_END) {
            compound.remove(key);
        } else {
            compound.put(key, value);
        }
    }

    private static DataResult<CompoundTag> copyMap(final Tag map) {
        if (map instanceof EndTag) {
            return DataResult.success(new CompoundTag());
        }
        if (map instanceof CompoundTag compound) {
            return DataResult.success(compound.shallowCopy());
        }
        return DataResult.error(() -> "mergeToMap called with not a map: " + map);
    }

    @Override
    public DataResult<Tag> mergeToMap(final Tag map, final Tag key, final Tag value) {
        final DataResult<CompoundTag> copy = copyMap(map);
        if (copy.isError()) {
            return DataResult.error(copy.error().get().messageSupplier(), map);
        }
        if (!(key instanceof StringTag)) {
            return DataResult.error(() -> "key is not a string: " + key, map);
        }
        final CompoundTag result = copy.getOrThrow();
        putUnlessEmpty(result, key.getAsString(), value);
        return DataResult.success(result);
    }

    @Override
    public DataResult<Tag> mergeToMap(final Tag map, final MapLike<Tag> values) {
        final DataResult<CompoundTag> copy = copyMap(map);
        if (copy.isError()) {
            return DataResult.error(copy.error().get().messageSupplier(), map);
        }
        final CompoundTag result = copy.getOrThrow();
        final List<Tag> badKeys = new ArrayList<>();
        values.entries().forEach(entry -> {
            if (entry.getFirst() instanceof StringTag key) {
                putUnlessEmpty(result, key.getAsString(), entry.getSecond());
            } else {
                badKeys.add(entry.getFirst());
            }
        });
        if (!badKeys.isEmpty()) {
            return DataResult.error(() -> "some keys are not strings: " + badKeys, result);
        }
        return DataResult.success(result);
    }

    @Override
    public DataResult<Stream<Pair<Tag, Tag>>> getMapValues(final Tag input) {
        if (input instanceof CompoundTag compound) {
            return DataResult.success(compound.getAllKeys().stream()
                .map(key -> Pair.of((Tag) StringTag.valueOf(key), compound.get(key))));
        }
        return DataResult.error(() -> "Not a map: " + input);
    }

    @Override
    public DataResult<MapLike<Tag>> getMap(final Tag input) {
        if (!(input instanceof CompoundTag compound)) {
            return DataResult.error(() -> "Not a map: " + input);
        }
        return DataResult.success(new MapLike<>() {
            @Override
            public Tag get(final Tag key) {
                return key instanceof StringTag ? compound.get(key.getAsString()) : null;
            }

            @Override
            public Tag get(final String key) {
                return compound.get(key);
            }

            @Override
            public Stream<Pair<Tag, Tag>> entries() {
                return compound.getAllKeys().stream().map(key -> Pair.of((Tag) StringTag.valueOf(key), compound.get(key)));
            }

            @Override
            public String toString() {
                return "MapLike[" + compound + "]";
            }
        });
    }

    @Override
    public Tag createMap(final Stream<Pair<Tag, Tag>> map) {
        final CompoundTag result = new CompoundTag();
        map.forEach(p -> {
            if (!(p.getFirst() instanceof StringTag key)) {
                throw new IllegalArgumentException("key is not a string: " + p.getFirst());
            }
            putUnlessEmpty(result, key.getAsString(), p.getSecond());
        });
        return result;
    }

    @Override
    public Tag createMap(final Map<Tag, Tag> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    @Override
    public Tag remove(final Tag input, final String key) {
        if (input instanceof CompoundTag compound) {
            final CompoundTag result = compound.shallowCopy();
            result.remove(key);
            return result;
        }
        return input;
    }

    @Override
    public String toString() {
        return "NBT";
    }
}
