// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A component whose style and siblings can be changed; see {@link Component}. */
public class MutableComponent implements Component {
    private static final Pattern FORMAT_PATTERN = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%]|$)");

    private final Contents contents;
    private final List<Component> siblings;
    private Style style;

    private MutableComponent(Contents contents, List<Component> siblings, Style style) {
        this.contents = contents;
        this.siblings = siblings;
        this.style = style;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(new Literal(Objects.requireNonNull(text)), new ArrayList<>(), Style.EMPTY);
    }

    static MutableComponent translatable(String key, @Nullable String fallback, Object[] args) {
        return new MutableComponent(new Translatable(Objects.requireNonNull(key), fallback, args.clone()), new ArrayList<>(), Style.EMPTY);
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> modifier) {
        return setStyle(modifier.apply(getStyle()));
    }

    /** Sets the parts of {@code style} that are set, keeping the rest of the current style. */
    public MutableComponent withStyle(Style style) {
        return setStyle(style.applyTo(getStyle()));
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        return setStyle(getStyle().applyFormats(formats));
    }

    public MutableComponent withStyle(ChatFormatting format) {
        return setStyle(getStyle().applyFormat(format));
    }

    public MutableComponent withColor(int rgb) {
        return setStyle(getStyle().withColor(rgb));
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }

    @Override
    public String getString() {
        StringBuilder builder = new StringBuilder(contents.text());
        for (Component sibling : siblings) {
            builder.append(sibling.getString());
        }
        return builder.toString();
    }

    @Override
    public MutableComponent plainCopy() {
        return new MutableComponent(contents, new ArrayList<>(), Style.EMPTY);
    }

    @Override
    public MutableComponent copy() {
        return new MutableComponent(contents, new ArrayList<>(siblings), style);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        return other instanceof MutableComponent component
                && contents.equals(component.contents)
                && style.equals(component.style)
                && siblings.equals(component.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contents, style, siblings);
    }

    @Override
    public String toString() {
        return contents + (style.isEmpty() ? "" : ", " + style) + (siblings.isEmpty() ? "" : ", siblings=" + siblings);
    }

    private interface Contents {
        String text();
    }

    private record Literal(String text) implements Contents {
        @Override
        public String toString() {
            return "literal{" + text + "}";
        }
    }

    private record Translatable(String key, @Nullable String fallback, Object[] args) implements Contents {
        @Override
        public String text() {
            // The text is rebuilt from the template on every call, unlike Minecraft, which caches
            // the split parts for the loaded language.
            String template = fallback != null ? fallback : key;
            try {
                return format(template);
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                return template;
            }
        }

        private String format(String template) {
            StringBuilder out = new StringBuilder();
            Matcher matcher = FORMAT_PATTERN.matcher(template);
            int nextArg = 0;
            int position = 0;
            while (matcher.find(position)) {
                int start = matcher.start();
                int end = matcher.end();
                if (start > position) {
                    String literal = template.substring(position, start);
                    if (literal.indexOf('%') != -1) throw new IllegalArgumentException(template);
                    out.append(literal);
                }
                String type = matcher.group(2);
                String whole = template.substring(start, end);
                if ("%".equals(type) && "%%".equals(whole)) {
                    out.append('%');
                } else {
                    if (!"s".equals(type)) throw new IllegalArgumentException("Unsupported format: '" + whole + "'");
                    String index = matcher.group(1);
                    int argIndex = index != null ? Integer.parseInt(index) - 1 : nextArg++;
                    out.append(argument(argIndex));
                }
                position = end;
            }
            if (position < template.length()) {
                String rest = template.substring(position);
                if (rest.indexOf('%') != -1) throw new IllegalArgumentException(template);
                out.append(rest);
            }
            return out.toString();
        }

        private String argument(int index) {
            if (index < 0 || index >= args.length) {
                throw new IndexOutOfBoundsException("Invalid index " + index + " requested for " + key);
            }
            Object arg = args[index];
            // A Component argument is flattened to its plain text here, so its own style and its
            // siblings' styles are lost, unlike Minecraft, whose translatable contents insert such
            // an argument as the component itself with its formatting. Any other argument goes
            // through String.valueOf, so null shows as "null".
            return arg instanceof Component component ? component.getString() : String.valueOf(arg);
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof Translatable t && key.equals(t.key) && Objects.equals(fallback, t.fallback)
                    && Arrays.equals(args, t.args);
        }

        @Override
        public int hashCode() {
            return Objects.hash(key, fallback, Arrays.hashCode(args));
        }

        @Override
        public String toString() {
            return "translation{key='" + key + "', fallback='" + fallback + "', args=" + Arrays.toString(args) + "}";
        }
    }
}
