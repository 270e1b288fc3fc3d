// Stand-in for Minecraft's World: entities, blocks, block entities and time
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public abstract class class_1937 {
    public static final class_5321<class_1937> field_25179 = class_5321.method_29179(
            class_5321.method_29180(class_2960.method_60654("dimension")), class_2960.method_60654("overworld"));
    private final class_5321<class_1937> registryKey;
    private final Map<UUID, class_1297> entities = new LinkedHashMap<>();
    private final Map<Long, class_2680> blocks = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new HashMap<>();
    private long time;
    private long timeOfDay;

    protected class_1937(class_5321<class_1937> registryKey) {
        this.registryKey = registryKey;
    }

    public class_5321<class_1937> method_27983() { return registryKey; }

    public class_5455 method_30349() { return class_7923.MANAGER; }

    public long method_8510() { return time; }

    public long method_8532() { return timeOfDay; }

    public void setTimeOfDay(long timeOfDay) { this.timeOfDay = timeOfDay; }

    /**
     * Here the time of day always advances; the game moves it only while the doDaylightCycle rule
     * is on, though its total time always counts up.
     */
    protected void advanceTime() {
        time++;
        timeOfDay++;
    }

    protected void addEntity(class_1297 entity) { entities.put(entity.method_5667(), entity); }

    protected void removeEntity(class_1297 entity) { entities.remove(entity.method_5667()); }

    protected class_1297 entity(UUID uuid) { return entities.get(uuid); }

    public class_1297 method_8469(int id) {
        return entities.values().stream().filter(entity -> entity.method_5628() == id).findFirst().orElse(null);
    }

    public List<class_1297> method_8333(class_1297 except, class_238 box, Predicate<? super class_1297> predicate) {
        return method_8390(class_1297.class, box, entity -> entity != except && predicate.test(entity));
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : List.copyOf(entities.values())) {
            if (type.isInstance(entity) && entity.method_5829().method_994(box) && predicate.test(type.cast(entity))) found.add(type.cast(entity));
        }
        return found;
    }

    /**
     * Every position can hold a block here; the game answers void air above or below the build
     * height.
     */
    public class_2680 method_8320(class_2338 pos) {
        return blocks.getOrDefault(pos.method_10063(), class_2246.field_10124.method_9564());
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos.method_10063()); }

    public void removeBlockEntity(class_2338 pos) { blockEntities.remove(pos.method_10063()); }

    // Stores the state, lets the old block react to its replacement, then reports the change.
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        // The flags argument is ignored here, and no neighbor updates, client syncing or
        // onBlockAdded calls follow; the game uses the flags to choose among these.
        class_2680 old = method_8320(pos);
        if (old == state) return false;
        if (state.method_27852(class_2246.field_10124)) blocks.remove(pos.method_10063());
        else blocks.put(pos.method_10063(), state);
        if (!old.method_27852(state.method_26204())) old.method_26204().method_9536(old, this, pos, state, false);
        method_19282(pos, old, state);
        return true;
    }

    // Where the game updates what the block change affects: here, the block entity of a block that provides one.
    public void method_19282(class_2338 pos, class_2680 oldBlock, class_2680 newBlock) {
        if (newBlock.method_26204() instanceof class_2343 provider && method_8321(pos) == null) {
            addBlockEntity(provider.method_10123(pos, newBlock));
        }
    }

    private void addBlockEntity(class_2586 blockEntity) {
        blockEntity.setWorld(this);
        blockEntities.put(blockEntity.method_11016().method_10063(), blockEntity);
    }

    protected class_2499 writeBlocks() {
        class_2499 list = new class_2499();
        blocks.forEach((pos, state) -> {
            class_2487 entry = class_2512.method_10686(state);
            entry.method_10544("Pos", pos);
            class_2586 blockEntity = blockEntities.get(pos);
            if (blockEntity != null) entry.method_10566("BlockEntity", blockEntity.createNbt(method_30349()));
            list.add(entry);
        });
        return list;
    }

    protected void readBlocks(class_2499 list) {
        for (int index = 0; index < list.size(); index++) {
            class_2487 entry = list.method_10602(index);
            class_2338 pos = class_2338.method_10092(entry.method_10537("Pos"));
            class_2680 state = class_2512.method_10681(class_7923.field_41175, entry);
            blocks.put(pos.method_10063(), state);
            if (entry.contains("BlockEntity")) {
                class_2487 data = entry.method_10562("BlockEntity");
                class_2586 blockEntity = class_7923.field_41181.method_63535(class_2960.method_60654(data.method_10558("id"))).instantiate(pos, state);
                blockEntity.read(data, method_30349());
                addBlockEntity(blockEntity);
            }
        }
    }
}
