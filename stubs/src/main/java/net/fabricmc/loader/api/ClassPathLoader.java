// Stand-in for Fabric Loader's loader: the mods are the fabric.mod.json files on the class path;
// the game directory is the working directory, or the fabric.gameDir system property when the host sets it.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class ClassPathLoader implements FabricLoader {
    static final ClassPathLoader INSTANCE = new ClassPathLoader();
    private final List<JsonObject> mods = readMods();
    private final Map<String, Object> instances = new ConcurrentHashMap<>();

    private static List<JsonObject> readMods() {
        List<JsonObject> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassPathLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
        return mods;
    }

    @Override
    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject declared = mod.getAsJsonObject("entrypoints");
            if (declared == null || !declared.has(key)) continue;
            for (JsonElement entry : declared.getAsJsonArray(key)) {
                // An adapter field is ignored here, though Fabric Loader uses it to pick the
                // language adapter.
                String className = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                entrypoints.add(type.cast(instances.computeIfAbsent(className, ClassPathLoader::create)));
            }
        }
        return entrypoints;
    }

    private static Object create(String className) {
        try {
            // Only a no-argument constructor is tried, while Fabric Loader's default adapter also
            // accepts Class::member references.
            return Class.forName(className, true, ClassPathLoader.class.getClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not create entrypoint " + className, exception);
        }
    }

    @Override
    public boolean isModLoaded(String id) {
        // Built-in ids such as minecraft or java are not counted here, unlike in Fabric Loader.
        return mods.stream().anyMatch(mod -> mod.get("id").getAsString().equals(id));
    }

    @Override
    public Path getConfigDir() {
        return Path.of(System.getProperty("fabric.gameDir", System.getProperty("user.dir"))).resolve("config");
    }
}
