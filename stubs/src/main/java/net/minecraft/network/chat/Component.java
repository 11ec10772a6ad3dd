// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.network.chat;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * A chat text: its own contents (a literal or a translatable), a style and sibling components appended after it.
 * Stand-in: there is no language table, so a translatable shows its fallback, or else its key, with the arguments
 * put in for {@code %s} / {@code %1$s} ({@code %%} is a percent sign).
 */
public interface Component {
    Style getStyle();

    List<Component> getSiblings();

    /** The plain text of this component followed by that of its siblings. */
    String getString();

    /** A copy of this component without its siblings, with an empty style. */
    MutableComponent plainCopy();

    /** A copy of this component with its style and (the same) siblings. */
    MutableComponent copy();

    static MutableComponent literal(String text) {
        return MutableComponent.literal(text);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.translatable(key, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.translatable(key, null, args);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback) {
        return MutableComponent.translatable(key, fallback, new Object[0]);
    }

    static MutableComponent translatableWithFallback(String key, @Nullable String fallback, Object... args) {
        return MutableComponent.translatable(key, fallback, args);
    }

    static MutableComponent empty() {
        return literal("");
    }
}
