// Stand-in for Minecraft's MutableText: a literal or a translatable key, resolved from assets/<namespace>/lang/en_us.json
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class class_5250 implements class_2561 {
    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static final Map<String, Map<String, String>> LANGUAGES = new ConcurrentHashMap<>();
    private final String key;
    private final String literal;
    private final Object[] args;

    class_5250(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    @Override
    public String getString() {
        if (literal != null) return literal;
        Matcher matcher = ARGUMENT.matcher(translation(key));
        StringBuilder result = new StringBuilder();
        int next = 0;
        while (matcher.find()) {
            String replacement = "%";
            if (!matcher.group(2).equals("%")) {
                int index = matcher.group(1) == null ? next++ : Integer.parseInt(matcher.group(1)) - 1;
                Object arg = index < args.length ? args[index] : "";
                replacement = arg instanceof class_2561 text ? text.getString() : String.valueOf(arg);
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        return matcher.appendTail(result).toString();
    }

    // The key's own namespace is one of its dot-separated parts ("screen.defensivemod.state"); vanilla keys live in minecraft's file.
    private static String translation(String key) {
        // Only files named by one of the key's dot parts or minecraft are searched; Minecraft's
        // language merges every namespace's file.
        Set<String> namespaces = new LinkedHashSet<>(List.of(key.split("\\.")));
        namespaces.add("minecraft");
        for (String namespace : namespaces) {
            String value = LANGUAGES.computeIfAbsent(namespace, class_5250::readLanguage).get(key);
            if (value != null) return value;
        }
        return key;
    }

    private static Map<String, String> readLanguage(String namespace) {
        Map<String, String> entries = new HashMap<>();
        class_6862.forEachJson("assets/" + namespace + "/lang/en_us.json",
                json -> json.entrySet().forEach(entry -> entries.put(entry.getKey(), entry.getValue().getAsString())));
        return entries;
    }

    @Override
    public String toString() { return getString(); }
}
