// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;

/**
 * The look of a component: a colour and the bold/italic/underlined/strikethrough/obfuscated flags, each unset
 * (null) or set. Stand-in: no click/hover events, insertion or font.
 */
public final class Style {
    public static final Style EMPTY = new Style(null, null, null, null, null, null);

    @Nullable
    private final TextColor color;
    @Nullable
    private final Boolean bold;
    @Nullable
    private final Boolean italic;
    @Nullable
    private final Boolean underlined;
    @Nullable
    private final Boolean strikethrough;
    @Nullable
    private final Boolean obfuscated;

    private Style(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic, @Nullable Boolean underlined,
                  @Nullable Boolean strikethrough, @Nullable Boolean obfuscated) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
    }

    private static Style create(@Nullable TextColor color, @Nullable Boolean bold, @Nullable Boolean italic,
                                @Nullable Boolean underlined, @Nullable Boolean strikethrough, @Nullable Boolean obfuscated) {
        Style style = new Style(color, bold, italic, underlined, strikethrough, obfuscated);
        return style.equals(EMPTY) ? EMPTY : style;
    }

    @Nullable
    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold == Boolean.TRUE;
    }

    public boolean isItalic() {
        return italic == Boolean.TRUE;
    }

    public boolean isStrikethrough() {
        return strikethrough == Boolean.TRUE;
    }

    public boolean isUnderlined() {
        return underlined == Boolean.TRUE;
    }

    public boolean isObfuscated() {
        return obfuscated == Boolean.TRUE;
    }

    public boolean isEmpty() {
        return this == EMPTY;
    }

    public Style withColor(@Nullable TextColor color) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withColor(@Nullable ChatFormatting format) {
        return withColor(format != null ? TextColor.fromLegacyFormat(format) : null);
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withBold(@Nullable Boolean bold) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withItalic(@Nullable Boolean italic) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withUnderlined(@Nullable Boolean underlined) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withStrikethrough(@Nullable Boolean strikethrough) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    public Style withObfuscated(@Nullable Boolean obfuscated) {
        return create(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    /** Adds one legacy format: a colour replaces the colour, a format sets its flag, RESET gives {@link #EMPTY}. */
    public Style applyFormat(ChatFormatting format) {
        return switch (format) {
            case OBFUSCATED -> withObfuscated(true);
            case BOLD -> withBold(true);
            case STRIKETHROUGH -> withStrikethrough(true);
            case UNDERLINE -> withUnderlined(true);
            case ITALIC -> withItalic(true);
            case RESET -> EMPTY;
            default -> withColor(format);
        };
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return style;
    }

    /** This style with its unset parts taken from {@code other}. */
    public Style applyTo(Style other) {
        if (this == EMPTY) return other;
        if (other == EMPTY) return this;
        return create(
                color != null ? color : other.color,
                bold != null ? bold : other.bold,
                italic != null ? italic : other.italic,
                underlined != null ? underlined : other.underlined,
                strikethrough != null ? strikethrough : other.strikethrough,
                obfuscated != null ? obfuscated : other.obfuscated);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof Style style
                && Objects.equals(color, style.color)
                && Objects.equals(bold, style.bold)
                && Objects.equals(italic, style.italic)
                && Objects.equals(underlined, style.underlined)
                && Objects.equals(strikethrough, style.strikethrough)
                && Objects.equals(obfuscated, style.obfuscated);
    }

    @Override
    public int hashCode() {
        return Objects.hash(color, bold, italic, underlined, strikethrough, obfuscated);
    }

    @Override
    public String toString() {
        return "Style{color=" + color + ", bold=" + bold + ", italic=" + italic + ", underlined=" + underlined
                + ", strikethrough=" + strikethrough + ", obfuscated=" + obfuscated + "}";
    }
}
