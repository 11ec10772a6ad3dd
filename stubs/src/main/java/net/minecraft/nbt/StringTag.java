// Stand-in for Minecraft (host): NBT tag holding a string
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

/** A tag holding a string. Immutable. */
public final class StringTag implements Tag {
    private static final StringTag EMPTY = new StringTag("");
    private final String data;

    private StringTag(final String data) {
        this.data = Objects.requireNonNull(data, "Null string not allowed");
    }

    public static StringTag valueOf(final String data) {
        return data.isEmpty() ? EMPTY : new StringTag(data);
    }

    @Override
    public void write(final DataOutput output) throws IOException {
        output.writeUTF(data);
    }

    @Override
    public byte getId() {
        return TAG_STRING;
    }

    @Override
    public StringTag copy() {
        return this;
    }

    @Override
    public int sizeInBytes() {
        return 36 + 2 * data.length();
    }

    @Override
    public String getAsString() {
        return data;
    }

    @Override
    public boolean equals(final Object o) {
        return this == o || o instanceof StringTag other && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return quoteAndEscape(data);
    }

    /** Quotes {@code text} for SNBT, picking the quote that needs no escaping when possible. */
    public static String quoteAndEscape(final String text) {
        // With both quote kinds in the text, this stub always uses double quotes, while Minecraft
        // uses the quote opposite to whichever kind appears first.
        final char quote = text.indexOf('"') >= 0 && text.indexOf('\'') < 0 ? '\'' : '"';
        final StringBuilder out = new StringBuilder(text.length() + 2).append(quote);
        for (int i = 0; i < text.length(); i++) {
            final char c = text.charAt(i);
            if (c == '\\' || c == quote) {
                out.append('\\');
            }
            out.append(c);
        }
        return out.append(quote).toString();
    }
}
