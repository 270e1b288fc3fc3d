// Stand-in for Minecraft's TagKey: membership is read from data/<namespace>/tags/<registry>/<path>.json on the class path
package net.minecraft;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    private static final Map<class_6862<?>, Set<String>> ENTRIES = new ConcurrentHashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    boolean contains(class_2960 entry) {
        return entry != null && ENTRIES.computeIfAbsent(this, class_6862::read).contains(entry.toString());
    }

    private static Set<String> read(class_6862<?> tag) {
        String path = "data/" + tag.id.method_12836() + "/tags/" + tag.registry.method_29177().method_12832() + "/" + tag.id.method_12832() + ".json";
        Set<String> values = new HashSet<>();
        try {
            for (URL url : Collections.list(class_6862.class.getClassLoader().getResources(path))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values").forEach(value -> values.add(value.getAsString()));
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return values;
    }
}
