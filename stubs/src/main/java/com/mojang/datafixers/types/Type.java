// Replacement of Mojang's DataFixerUpper (written from Kritter's calls): Type (a marker type only)
package com.mojang.datafixers.types;

/** The data-fixer type of values of type A. Kritter only passes it around, so it carries nothing. */
public abstract class Type<A> {
    protected Type() {
    }
}
