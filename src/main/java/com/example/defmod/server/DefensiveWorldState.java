/*
 * Keeps every settlement of a world in one class_18 subclass, stored under a fixed key and fetched
 * through get. getOrCreate derives a settlement's UUID from its anchor, so one anchor always leads
 * to one settlement, and nearest finds the closest anchor within a radius. Saving writes a schema
 * version and each settlement's data. Loading reads them back with the current config's tuning and
 * skips entries that fail to parse.
 */
package com.example.defmod.server;

import com.example.defmod.DefensiveMod;
import com.example.defmod.config.DefenseTuning;
import com.example.defmod.config.DefensiveConfig;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_7225;

public final class DefensiveWorldState extends class_18 {
    private static final int SCHEMA_VERSION = 1;
    private static final String SAVE_KEY = "defensivemod_settlements";
    private static final class_18.class_8645<DefensiveWorldState> TYPE = new class_18.class_8645<>(DefensiveWorldState::new,
            DefensiveWorldState::fromNbt, null);
    private final Map<UUID, DefenseSettlement> settlements = new HashMap<>();

    public static DefensiveWorldState get(class_3218 world) {
        return world.method_17983().method_17924(TYPE, SAVE_KEY);
    }

    public DefenseSettlement getOrCreate(class_2338 anchor, long tick) {
        // UUID.nameUUIDFromBytes hashes the decimal text of anchor.method_10063(), so equal
        // anchors give equal ids across restarts and loads.
        var id = UUID.nameUUIDFromBytes(Long.toString(anchor.method_10063()).getBytes(StandardCharsets.UTF_8));
        var existing = settlements.get(id);
        if (existing != null) {
            return existing;
        } else {
            var created = new DefenseSettlement(id, anchor, DefensiveConfig.current().tuning(), tick);
            settlements.put(id, created);
            // method_80 is called only when a settlement is added, not when an existing one is
            // returned.
            this.method_80();
            return created;
        }
    }

    public Optional<DefenseSettlement> nearest(class_2338 pos, double maximumDistance) {
        // The radius is squared once and compared with method_10262 for each anchor; e.g.
        // maximumDistance 32 admits values up to 1024, and empty is returned when no anchor
        // passes.
        double maximumSquared = maximumDistance * maximumDistance;
        return settlements.values().stream()
                .filter(settlement -> settlement.anchor().method_10262(pos) <= maximumSquared)
                .min(Comparator.comparingDouble(settlement -> settlement.anchor().method_10262(pos)));
    }

    public Collection<DefenseSettlement> settlements() {
        // Returns the live values view, so removing from it removes settlements.
        return settlements.values();
    }

    public void reconfigure(DefenseTuning tuning, long tick) {
        // Every settlement receives the same tuning and tick, then method_80 is called once for
        // the whole batch.
        settlements.values().forEach(settlement -> settlement.reconfigure(tuning, tick));
        this.method_80();
    }

    public class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries) {
        nbt.method_10569("SchemaVersion", SCHEMA_VERSION);
        var list = new class_2499();
        settlements.values().forEach(settlement -> list.add(settlement.writeNbt()));
        nbt.method_10566("Settlements", list);
        return nbt;
    }

    private static DefensiveWorldState fromNbt(class_2487 nbt, class_7225.class_7874 registries) {
        var state = new DefensiveWorldState();
        // The tuning is read once and shared by every settlement loaded here.
        var tuning = DefensiveConfig.current().tuning();
        int schemaVersion = nbt.method_10550("SchemaVersion");
        // Older versions load unchanged; a newer one only logs a warning and is still read.
        if (schemaVersion > SCHEMA_VERSION) {
            DefensiveMod.LOGGER.warn("Defensive Villagers save schema {} is newer than supported schema {}; attempting a best-effort load",
                    schemaVersion, SCHEMA_VERSION);
        }
        var list = nbt.method_10554("Settlements", 10);
        // Corrupted elements are isolated so one malformed settlement cannot block world load.
        for (int i = 0; i < list.size(); i++) {
            try {
                var settlement = DefenseSettlement.fromNbt(list.method_10602(i), tuning);
                state.settlements.put(settlement.id(), settlement);
            } catch (RuntimeException exception) {
                DefensiveMod.LOGGER.warn("Skipping invalid persisted Defensive Villagers settlement at index {}: {}", i, exception.getMessage());
            }
        }
        return state;
    }
}
