// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): JsonOps (DynamicOps over Gson trees)
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * {@link DynamicOps} over Gson's {@link JsonElement}. {@link JsonNull} is the empty value; map keys must be strings.
 * Inputs are never changed: merging copies.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    /**
     * DataFixerUpper also offers a JsonOps.COMPRESSED instance, but this stub has only this
     * uncompressed one, and compressMaps() keeps the interface default of false.
     */
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement emptyMap() {
        return new JsonObject();
    }

    @Override
    public JsonElement emptyList() {
        return new JsonArray();
    }

    @Override
    public <U> U convertTo(final DynamicOps<U> outOps, final JsonElement input) {
        if (input == null || input.isJsonNull()) {
            return outOps.empty();
        }
        if (input instanceof JsonObject) {
            return convertMap(outOps, input);
        }
        if (input instanceof JsonArray) {
            return convertList(outOps, input);
        }
        final JsonPrimitive primitive = input.getAsJsonPrimitive();
        if (primitive.isString()) {
            return outOps.createString(primitive.getAsString());
        }
        if (primitive.isBoolean()) {
            return outOps.createBoolean(primitive.getAsBoolean());
        }
        // A number: use the narrowest type that holds it exactly.
        final BigDecimal value = primitive.getAsBigDecimal();
        try {
            final long l = value.longValueExact();
            if ((byte) l == l) {
                return outOps.createByte((byte) l);
            }
            if ((short) l == l) {
                return outOps.createShort((short) l);
            }
            if ((int) l == l) {
                return outOps.createInt((int) l);
            }
            return outOps.createLong(l);
        } catch (final ArithmeticException e) {
            final double d = value.doubleValue();
            if ((float) d == d) {
                return outOps.createFloat((float) d);
            }
            return outOps.createDouble(d);
        }
    }

    @Override
    public DataResult<Number> getNumberValue(final JsonElement input) {
        if (input instanceof JsonPrimitive primitive) {
            if (primitive.isNumber()) {
                return DataResult.success(primitive.getAsNumber());
            }
            if (primitive.isBoolean()) {
                return DataResult.success(primitive.getAsBoolean() ? 1 : 0);
            }
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public JsonElement createNumeric(final Number i) {
        return new JsonPrimitive(i);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(final JsonElement input) {
        if (input instanceof JsonPrimitive primitive) {
            if (primitive.isBoolean()) {
                return DataResult.success(primitive.getAsBoolean());
            }
            if (primitive.isNumber()) {
                return DataResult.success(primitive.getAsNumber().byteValue() != 0);
            }
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public JsonElement createBoolean(final boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public DataResult<String> getStringValue(final JsonElement input) {
        if (input instanceof JsonPrimitive primitive && primitive.isString()) {
            return DataResult.success(primitive.getAsString());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public JsonElement createString(final String value) {
        return new JsonPrimitive(value);
    }

    private static DataResult<JsonArray> copyList(final JsonElement list) {
        if (list == null || list.isJsonNull()) {
            return DataResult.success(new JsonArray());
        }
        if (list instanceof JsonArray array) {
            final JsonArray copy = new JsonArray();
            array.forEach(copy::add);
            return DataResult.success(copy);
        }
        return DataResult.error(() -> "mergeToList called with not a list: " + list, null);
    }

    @Override
    public DataResult<JsonElement> mergeToList(final JsonElement list, final JsonElement value) {
        final DataResult<JsonArray> copy = copyList(list);
        if (copy.isError()) {
            return DataResult.error(copy.error().get().messageSupplier(), list);
        }
        final JsonArray result = copy.getOrThrow();
        result.add(value);
        return DataResult.success(result);
    }

    @Override
    public DataResult<JsonElement> mergeToList(final JsonElement list, final List<JsonElement> values) {
        final DataResult<JsonArray> copy = copyList(list);
        if (copy.isError()) {
            return DataResult.error(copy.error().get().messageSupplier(), list);
        }
        final JsonArray result = copy.getOrThrow();
        values.forEach(result::add);
        return DataResult.success(result);
    }

    private static DataResult<JsonObject> copyMap(final JsonElement map) {
        if (map == null || map.isJsonNull()) {
            return DataResult.success(new JsonObject());
        }
        if (map instanceof JsonObject object) {
            final JsonObject copy = new JsonObject();
            object.entrySet().forEach(e -> copy.add(e.getKey(), e.getValue()));
            return DataResult.success(copy);
        }
        return DataResult.error(() -> "mergeToMap called with not a map: " + map, null);
    }

    private static String keyOf(final JsonElement key) {
        return key instanceof JsonPrimitive primitive && primitive.isString() ? primitive.getAsString() : null;
    }

    @Override
    public DataResult<JsonElement> mergeToMap(final JsonElement map, final JsonElement key, final JsonElement value) {
        final DataResult<JsonObject> copy = copyMap(map);
        if (copy.isError()) {
            return DataResult.error(copy.error().get().messageSupplier(), map);
        }
        final String name = keyOf(key);
        if (name == null) {
            return DataResult.error(() -> "key is not a string: " + key, map);
        }
        final JsonObject result = copy.getOrThrow();
        result.add(name, value);
        return DataResult.success(result);
    }

    @Override
    public DataResult<JsonElement> mergeToMap(final JsonElement map, final MapLike<JsonElement> values) {
        final DataResult<JsonObject> copy = copyMap(map);
        if (copy.isError()) {
            return DataResult.error(copy.error().get().messageSupplier(), map);
        }
        final JsonObject result = copy.getOrThrow();
        final StringBuilder badKeys = new StringBuilder();
        values.entries().forEach(entry -> {
            final String name = keyOf(entry.getFirst());
            if (name == null) {
                badKeys.append(badKeys.length() == 0 ? "" : ", ").append(entry.getFirst());
            } else {
                result.add(name, entry.getSecond());
            }
        });
        if (badKeys.length() > 0) {
            return DataResult.error(() -> "some keys are not strings: " + badKeys, result);
        }
        return DataResult.success(result);
    }

    @Override
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(final JsonElement input) {
        if (input instanceof JsonObject object) {
            // Values that are JsonNull pass through as JsonNull here, while DataFixerUpper's
            // JsonOps hands them on as Java null.
            return DataResult.success(object.entrySet().stream()
                .map(e -> Pair.of((JsonElement) new JsonPrimitive(e.getKey()), e.getValue())));
        }
        return DataResult.error(() -> "Not a JSON object: " + input);
    }

    @Override
    public DataResult<MapLike<JsonElement>> getMap(final JsonElement input) {
        if (!(input instanceof JsonObject object)) {
            return DataResult.error(() -> "Not a JSON object: " + input);
        }
        return DataResult.success(new MapLike<>() {
            @Override
            public JsonElement get(final JsonElement key) {
                final String name = keyOf(key);
                // A key bound to JsonNull yields JsonNull here, whereas DataFixerUpper's map view
                // returns null for it, as if the key were absent.
                return name == null ? null : object.get(name);
            }

            @Override
            public JsonElement get(final String key) {
                return object.get(key);
            }

            @Override
            public Stream<Pair<JsonElement, JsonElement>> entries() {
                return object.entrySet().stream().map(e -> Pair.of((JsonElement) new JsonPrimitive(e.getKey()), e.getValue()));
            }

            @Override
            public String toString() {
                return "MapLike[" + object + "]";
            }
        });
    }

    @Override
    public JsonElement createMap(final Stream<Pair<JsonElement, JsonElement>> map) {
        final JsonObject result = new JsonObject();
        map.forEach(p -> {
            final String name = keyOf(p.getFirst());
            if (name == null) {
                throw new IllegalArgumentException("key is not a string: " + p.getFirst());
            }
            result.add(name, p.getSecond());
        });
        return result;
    }

    @Override
    public JsonElement createMap(final Map<JsonElement, JsonElement> map) {
        return createMap(map.entrySet().stream().map(e -> Pair.of(e.getKey(), e.getValue())));
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(final JsonElement input) {
        if (input instanceof JsonArray array) {
            // Array elements that are JsonNull stay JsonNull in this stub, while DataFixerUpper's
            // JsonOps maps them to Java null in the stream.
            return DataResult.success(StreamSupport.stream(array.spliterator(), false));
        }
        return DataResult.error(() -> "Not a json array: " + input);
    }

    @Override
    public JsonElement createList(final Stream<JsonElement> input) {
        final JsonArray result = new JsonArray();
        input.forEach(result::add);
        return result;
    }

    @Override
    public JsonElement remove(final JsonElement input, final String key) {
        if (input instanceof JsonObject object) {
            final JsonObject result = new JsonObject();
            object.entrySet().stream().filter(e -> !e.getKey().equals(key)).forEach(e -> result.add(e.getKey(), e.getValue()));
            return result;
        }
        return input;
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
