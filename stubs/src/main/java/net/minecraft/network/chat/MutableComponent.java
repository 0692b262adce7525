// Stand-in for Minecraft 1.20.1 net.minecraft.network.chat.MutableComponent: only the members cfextra calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class MutableComponent implements Component {
    private static Map<String, String> lang;
    private final String literal;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    MutableComponent(String literal, String key, Object[] args) {
        this.literal = literal;
        this.key = key;
        this.args = args;
    }

    // the mod's en_us.json (flat "key": "value" pairs) read once from the classpath
    private static synchronized Map<String, String> lang() {
        if (lang == null) {
            lang = new HashMap<>();
            try (InputStream in = MutableComponent.class.getResourceAsStream("/assets/cfextra/lang/en_us.json")) {
                if (in != null) {
                    String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
                    while (m.find()) lang.put(unescape(m.group(1)), unescape(m.group(2)));
                }
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
        return lang;
    }

    private static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) {
                b.append(c);
                continue;
            }
            char n = s.charAt(++i);
            if (n == 'n') b.append('\n');
            else if (n == 't') b.append('\t');
            else if (n == 'u') {
                b.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                i += 4;
            } else b.append(n);
        }
        return b.toString();
    }

    private String contents() {
        if (literal != null) return literal;
        // the stand-in has no vanilla language file: a vanilla mob's English name is its id in words (wither_skeleton: Wither Skeleton)
        String text = lang().getOrDefault(key, !key.startsWith("entity.minecraft.") ? key : Arrays.stream(key.substring(17).split("_"))
                .map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" ")));
        if (args.length == 0) return text;
        Object[] plain = new Object[args.length];
        // Component arguments are flattened to plain text, so their style is lost, which the game
        // keeps.
        for (int i = 0; i < args.length; i++) plain[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // Any java.util.Formatter pattern is applied here; the game's translations take only
            // %s, %n$s and %%, and otherwise show the raw text.
            return String.format(text, plain);
        } catch (java.util.IllegalFormatException e) {
            return text;
        }
    }

    public String getString() {
        StringBuilder b = new StringBuilder(contents());
        for (Component c : siblings) b.append(c.getString());
        return b.toString();
    }

    public Style m_7383_() { return style; }
    public List<Component> m_7360_() { return siblings; }

    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(literal, key, args);
        copy.siblings.addAll(siblings);
        copy.style = style;
        return copy;
    }

    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent m_130948_(Style s) {
        style = s;
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        style = op.apply(style);
        return this;
    }

    public MutableComponent m_130940_(ChatFormatting f) {
        // Ignores the formatting and returns this unchanged; the game's withStyle applies it to
        // the style.
        return this;
    }

    @Override
    public String toString() {
        // Gives the plain text; the game's toString prints the contents, siblings and style
        // instead.
        return getString();
    }
}
