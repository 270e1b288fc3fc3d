// Stand-in for Minecraft's ServerWorld, with the host's calls to tick it, start a raid and save it
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_26 persistentStateManager;
    private final class_1928 gameRules = new class_1928();
    private final List<class_3765> raids = new ArrayList<>();
    public final List<Sound> sounds = new ArrayList<>();
    public final List<Particles> particles = new ArrayList<>();

    public record Sound(class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
    }

    public record Particles(class_2394 particle, double x, double y, double z, int count) {
    }

    /** Host: a new, empty overworld of the server. */
    public class_3218(MinecraftServer server) {
        this(server, new class_2487());
    }

    /** Host: the overworld loaded from what {@link #save()} wrote. */
    public class_3218(MinecraftServer server, class_2487 saved) {
        super(field_25179);
        this.server = server;
        this.persistentStateManager = new class_26(saved.method_10562("data"), method_30349());
        readBlocks(saved.method_10554("blocks", 10));
        server.addWorld(this);
    }

    /** Host: every persistent state, block and block entity, as the game writes them to disk. */
    public class_2487 save() {
        class_2487 saved = new class_2487();
        saved.method_10566("data", persistentStateManager.save());
        saved.method_10566("blocks", writeBlocks());
        return saved;
    }

    /** Host: one game tick. */
    public void tick() {
        advanceTime();
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }

    public MinecraftServer method_8503() { return server; }

    public class_26 method_17983() { return persistentStateManager; }

    public class_1928 method_64395() { return gameRules; }

    public class_1297 method_14190(UUID uuid) { return entity(uuid); }

    public List<class_3222> players() {
        return method_8390(class_3222.class, new class_238(-3.0E7, -2048, -3.0E7, 3.0E7, 2048, 3.0E7), player -> true);
    }

    /**
     * Always true, firing ENTITY_LOAD at once; Minecraft's spawnEntity returns false when an
     * entity with that UUID already exists.
     */
    public boolean method_8649(class_1297 entity) {
        addEntity(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        return true;
    }

    @Override
    protected void removeEntity(class_1297 entity) {
        super.removeEntity(entity);
        ServerEntityEvents.ENTITY_UNLOAD.invoker().onUnload(entity, this);
    }

    /** Host: starts a raid centred on pos. */
    public class_3765 startRaid(class_2338 pos) {
        class_3765 raid = new class_3765(pos);
        raids.add(raid);
        return raid;
    }

    // As in the game: the nearest raid within 96 blocks.
    public class_3765 method_19502(class_2338 pos) {
        return raids.stream().filter(raid -> raid.center().method_10262(pos) < 96.0 * 96.0)
                .min(Comparator.comparingDouble(raid -> raid.center().method_10262(pos))).orElse(null);
    }

    public boolean method_19503(class_2338 pos) { return method_19502(pos) != null; }

    /**
     * Only records the sound and ignores except; Minecraft sends it to nearby players other than
     * that one.
     */
    public void method_8396(class_1657 except, class_2338 pos, class_3414 sound, class_3419 category, float volume, float pitch) {
        sounds.add(new Sound(pos, sound, category, volume, pitch));
    }

    /**
     * Deltas and speed are not recorded, and all players are counted; Minecraft returns how many
     * it sent the particles to.
     */
    public int method_65096(class_2394 particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particles.add(new Particles(particle, x, y, z, count));
        return players().size();
    }
}
