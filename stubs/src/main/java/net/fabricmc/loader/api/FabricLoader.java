// Stand-in for Fabric Loader's FabricLoader: reads every fabric.mod.json on the class path
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.List;

public interface FabricLoader {
    static FabricLoader getInstance() {
        return ClassPathLoader.INSTANCE;
    }

    <T> List<T> getEntrypoints(String key, Class<T> type);

    boolean isModLoaded(String id);

    Path getConfigDir();
}
