// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): Keyable
package com.mojang.serialization;

import java.util.stream.Stream;

/** Something that knows the keys it reads or writes in a map. */
public interface Keyable {
    <T> Stream<T> keys(DynamicOps<T> ops);
}
