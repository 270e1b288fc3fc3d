// Stand-in for Minecraft's TagKey: membership is read from data/<namespace>/tags/<registry>/<path>.json on the class path
package net.minecraft;

import com.google.gson.JsonObject;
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
import java.util.function.Consumer;

public record class_6862<T>(class_5321<? extends class_2378<T>> registry, class_2960 id) {
    private static final Map<class_6862<?>, Set<String>> ENTRIES = new ConcurrentHashMap<>();

    public static <T> class_6862<T> method_40092(class_5321<? extends class_2378<T>> registry, class_2960 id) {
        return new class_6862<>(registry, id);
    }

    boolean contains(class_2960 entry) {
        return entry != null && ENTRIES.computeIfAbsent(this, class_6862::read).contains(entry.toString());
    }

    /**
     * Entries are kept as written, so a "#" reference to another tag is not expanded and "replace"
     * is ignored, unlike the game's tag loader; each key is read once and then cached.
     */
    private static Set<String> read(class_6862<?> tag) {
        Set<String> values = new HashSet<>();
        String path = "data/" + tag.id.method_12836() + "/tags/" + tag.registry.method_29177().method_12832() + "/" + tag.id.method_12832() + ".json";
        forEachJson(path, json -> json.getAsJsonArray("values").forEach(value -> values.add(value.getAsString())));
        return values;
    }

    // Every copy of the resource on the class path, each read in turn, as the game merges its packs.
    static void forEachJson(String path, Consumer<JsonObject> reader) {
        try {
            for (URL url : Collections.list(class_6862.class.getClassLoader().getResources(path))) {
                try (Reader input = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    reader.accept(JsonParser.parseReader(input).getAsJsonObject());
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
