// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

import java.util.Locale;
import java.util.Objects;

/** A text colour: an RGB value, named when it is one of the 16 legacy colours. */
public final class TextColor {
    private final int value;
    @Nullable
    private final String name;

    private TextColor(int value, @Nullable String name) {
        this.value = value & 0xFFFFFF;
        this.name = name;
    }

    private TextColor(int value) {
        this(value, null);
    }

    /** The colour of a legacy colour format, or null for formats and reset. */
    @Nullable
    public static TextColor fromLegacyFormat(ChatFormatting format) {
        Integer color = format.getColor();
        return format.isColor() && color != null ? new TextColor(color, format.getName()) : null;
    }

    public static TextColor fromRgb(int color) {
        return new TextColor(color);
    }

    /** The RGB value, 0xRRGGBB. */
    public int getValue() {
        return value;
    }

    /** The legacy name (e.g. "red") or "#RRGGBB". */
    public String serialize() {
        return name != null ? name : formatValue();
    }

    private String formatValue() {
        return String.format(Locale.ROOT, "#%06X", value);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof TextColor color && value == color.value && Objects.equals(name, color.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, name);
    }

    @Override
    public String toString() {
        return serialize();
    }
}
