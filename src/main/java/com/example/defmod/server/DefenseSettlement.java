/*
 * Holds one settlement's defense state: its state machine, hostile players, infrastructure
 * positions per type, danger memory, pending repairs and scan counters, keyed by a UUID and an
 * anchor. fromNbt and writeNbt round-trip most of this. Active aggressors and role assignments are
 * never written, so they start empty after a load. reconfigure swaps the tuning while keeping the
 * state, timestamps, history and still-active memories.
 */
package com.example.defmod.server;

import com.example.defmod.DefensiveMod;
import com.example.defmod.config.DefenseTuning;
import com.example.defmod.content.InfrastructureType;
import com.example.defmod.memory.BoundedDangerMemory;
import com.example.defmod.memory.DangerRecord;
import com.example.defmod.repair.PendingBlockRepair;
import com.example.defmod.repair.RepairStatus;
import com.example.defmod.role.DefenseRole;
import com.example.defmod.settlement.SettlementState;
import com.example.defmod.settlement.SettlementStateMachine;
import com.example.defmod.threat.AggressorSnapshot;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;

public final class DefenseSettlement {
    private final UUID id;
    private final class_2338 anchor;
    private DefenseTuning tuning;
    private SettlementStateMachine stateMachine;
    /**
     * Maps each hostile player id to the tick of its last recorded attack, saved under LastAttack.
     */
    private final Map<UUID, Long> hostilePlayers = new HashMap<>();
    /**
     * activeAggressors() hands out this map itself, so callers mutate it directly.
     */
    private final Map<UUID, AggressorSnapshot> activeAggressors = new HashMap<>();
    private final Map<UUID, DefenseRole> assignments = new HashMap<>();
    private final Map<UUID, PendingBlockRepair> pendingRepairs = new HashMap<>();
    /**
     * Every InfrastructureType has a set after construction; each value is pos.method_10063() of a
     * registered pos.
     */
    private final Map<InfrastructureType, Set<Long>> infrastructure = new EnumMap<>(InfrastructureType.class);
    private BoundedDangerMemory dangerMemory;
    private long lastScanTick;
    private long scansPerformed;
    private long entitiesClassified;
    private long pathRequests;

    /**
     * A new settlement starts a fresh state machine at tick, treats tick as its last scan, and has
     * no hostiles, infrastructure or memories.
     */
    public DefenseSettlement(UUID id, class_2338 anchor, DefenseTuning tuning, long tick) {
        this(id, anchor, tuning, new SettlementStateMachine(tuning, tick), tick, Map.of(), Map.of(), List.of());
    }

    private DefenseSettlement(UUID id, class_2338 anchor, DefenseTuning tuning, SettlementStateMachine stateMachine, long lastScanTick,
                              Map<UUID, Long> hostilePlayers, Map<InfrastructureType, Set<Long>> infrastructure,
                              List<DangerRecord> memories) {
        this.id = id; this.anchor = anchor.method_10062(); this.tuning = tuning; this.stateMachine = stateMachine; this.lastScanTick = lastScanTick;
        this.hostilePlayers.putAll(hostilePlayers);
        // Each type gets its own mutable HashSet even when the source map lacks it, so the get
        // calls in registerInfrastructure, unregisterInfrastructure and writeNbt never see null.
        for (var type : InfrastructureType.values()) this.infrastructure.put(type, new HashSet<>(infrastructure.getOrDefault(type, Set.of())));
        this.dangerMemory = new BoundedDangerMemory(tuning.maximumDangerMemories(), tuning.dangerMemoryTtlTicks());
        // Memories are restored against the machine's last threat tick, not the current tick.
        this.dangerMemory.restore(memories, stateMachine.lastThreatTick());
    }

    public static DefenseSettlement fromNbt(class_2487 nbt, DefenseTuning tuning) {
        var id = nbt.method_25926("Id");
        var anchor = class_2338.method_10092(nbt.method_10537("Anchor"));
        SettlementState state;
        try {
            // A name matching no constant makes valueOf throw, so the load falls back to NORMAL
            // instead of failing.
            state = SettlementState.valueOf(nbt.method_10558("State"));
        } catch (IllegalArgumentException ignored) {
            state = SettlementState.NORMAL;
        }
        // The transition history is not saved, so it is restored as an empty list.
        var machine = SettlementStateMachine.restore(tuning, state, nbt.method_10537("EnteredAt"), nbt.method_10537("LastThreat"), nbt.method_10558("Reason"), List.of());
        var players = new HashMap<UUID, Long>();
        var hostilePlayerList = nbt.method_10554("HostilePlayers", 10);
        for (int i = 0; i < hostilePlayerList.size(); i++) {
            var tag = hostilePlayerList.method_10602(i);
            // An entry without a Uuid is skipped rather than failing the load.
            if (tag.method_25928("Uuid")) players.put(tag.method_25926("Uuid"), tag.method_10537("LastAttack"));
        }
        var infra = new EnumMap<InfrastructureType, Set<Long>>(InfrastructureType.class);
        for (var type : InfrastructureType.values()) {
            var values = new HashSet<Long>();
            // Each type is read from the key equal to its enum name, matching what writeNbt
            // writes.
            for (var value : nbt.method_10565(type.name())) values.add(value);
            infra.put(type, values);
        }
        var memories = readMemories(nbt.method_10554("DangerMemory", 10));
        var settlement = new DefenseSettlement(id, anchor, tuning, machine, nbt.method_10537("LastScan"), players, infra, memories);
        // Counters are set after construction because the private constructor does not take them.
        settlement.scansPerformed = nbt.method_10537("Scans"); settlement.entitiesClassified = nbt.method_10537("EntitiesClassified"); settlement.pathRequests = nbt.method_10537("PathRequests");
        var repairs = nbt.method_10554("PendingRepairs", 10);
        for (int i = 0; i < repairs.size(); i++) {
            var r = repairs.method_10602(i);
            // Each repair is parsed on its own; any RuntimeException, such as a Status name
            // matching no RepairStatus, drops only that entry with a warning.
            try {
                var repair = new PendingBlockRepair(r.method_25926("Id"), class_2338.method_10092(r.method_10537("Position")), r.method_10562("Original"),
                        r.method_10562("Replacement"), r.method_10558("Resource"), RepairStatus.valueOf(r.method_10558("Status")));
                settlement.pendingRepairs.put(repair.repairId(), repair);
            } catch (RuntimeException exception) {
                DefensiveMod.LOGGER.warn("Skipping invalid persisted repair in settlement {} at index {}: {}", id, i, exception.getMessage());
            }
        }
        return settlement;
    }

    public class_2487 writeNbt() {
        var nbt = new class_2487(); nbt.method_25927("Id", id); nbt.method_10544("Anchor", anchor.method_10063());
        nbt.method_10582("State", stateMachine.state().name()); nbt.method_10544("EnteredAt", stateMachine.enteredAtTick()); nbt.method_10544("LastThreat", stateMachine.lastThreatTick()); nbt.method_10582("Reason", stateMachine.transitionReason());
        nbt.method_10544("LastScan", lastScanTick); nbt.method_10544("Scans", scansPerformed); nbt.method_10544("EntitiesClassified", entitiesClassified); nbt.method_10544("PathRequests", pathRequests);
        var players = new class_2499(); hostilePlayers.forEach((p, t) -> { var n = new class_2487(); n.method_25927("Uuid", p); n.method_10544("LastAttack", t); players.add(n); }); nbt.method_10566("HostilePlayers", players);
        for (var type : InfrastructureType.values()) nbt.method_10564(type.name(), infrastructure.get(type).stream().mapToLong(Long::longValue).toArray());
        // Only memories active at the later of the last scan tick and last threat tick are saved;
        // e.g. lastScanTick 500 and lastThreatTick 800 are checked at 800.
        var memories = new class_2499(); for (var m : dangerMemory.active(Math.max(lastScanTick, stateMachine.lastThreatTick()))) {
            // Aggressor is written only when present, and readMemories turns its absence back into
            // null.
            var n = new class_2487(); if (m.aggressorId() != null) n.method_25927("Aggressor", m.aggressorId()); n.method_10582("Type", m.aggressorTypeId()); n.method_10544("Position", m.coarsePosition()); n.method_10544("Tick", m.tick()); n.method_10549("Severity", m.severity()); n.method_10569("Victims", m.victimCount()); n.method_10582("Outcome", m.outcome()); memories.add(n);
        } nbt.method_10566("DangerMemory", memories);
        var repairs = new class_2499(); for (var r : pendingRepairs.values()) { var n = new class_2487(); n.method_25927("Id", r.repairId()); n.method_10544("Position", r.position().method_10063()); n.method_10566("Original", r.originalState().method_10553()); n.method_10566("Replacement", r.observedReplacement().method_10553()); n.method_10582("Resource", r.resourceItemId()); n.method_10582("Status", r.status().name()); repairs.add(n); } nbt.method_10566("PendingRepairs", repairs);
        return nbt;
    }

    /**
     * Rebuilds the state machine and danger memory under the replacement tuning, carrying over the
     * state, entry and threat ticks, reason, history, and the memories active at tick.
     */
    public void reconfigure(DefenseTuning replacement, long tick) {
        // Must run before dangerMemory is replaced, since it reads the old memory's entries.
        var memories = dangerMemory.active(tick);
        this.stateMachine = SettlementStateMachine.restore(replacement, stateMachine.state(), stateMachine.enteredAtTick(), stateMachine.lastThreatTick(), stateMachine.transitionReason(), stateMachine.history());
        this.dangerMemory = new BoundedDangerMemory(replacement.maximumDangerMemories(), replacement.dangerMemoryTtlTicks());
        this.dangerMemory.restore(memories, tick);
        this.tuning = replacement;
    }

    private static List<DangerRecord> readMemories(class_2499 list) {
        var result = new ArrayList<DangerRecord>();
        for (int i = 0; i < list.size(); i++) {
            var n = list.method_10602(i);
            result.add(new DangerRecord(n.method_25928("Aggressor") ? n.method_25926("Aggressor") : null, n.method_10558("Type"), n.method_10537("Position"), n.method_10537("Tick"), n.method_10574("Severity"), n.method_10550("Victims"), n.method_10558("Outcome")));
        }
        // Returns an unmodifiable list.
        return List.copyOf(result);
    }

    /**
     * Because the set holds pos.method_10063(), registering the same pos twice keeps one entry.
     */
    public void registerInfrastructure(InfrastructureType type, class_2338 pos) { infrastructure.get(type).add(pos.method_10063()); }
    public void unregisterInfrastructure(InfrastructureType type, class_2338 pos) { infrastructure.get(type).remove(pos.method_10063()); }
    /**
     * Returns an unmodifiable copy, so callers cannot alter the stored set.
     */
    public Set<Long> infrastructure(InfrastructureType type) { return Set.copyOf(infrastructure.get(type)); }

    public UUID id() { return id; } public class_2338 anchor() { return anchor; } public DefenseTuning tuning() { return tuning; } public SettlementStateMachine stateMachine() { return stateMachine; }
    /**
     * The map getters return the live mutable maps, so changes by callers alter this settlement's
     * state directly.
     */
    public Map<UUID, Long> hostilePlayers() { return hostilePlayers; } public Map<UUID, AggressorSnapshot> activeAggressors() { return activeAggressors; } public Map<UUID, DefenseRole> assignments() { return assignments; } public Map<UUID, PendingBlockRepair> pendingRepairs() { return pendingRepairs; } public BoundedDangerMemory dangerMemory() { return dangerMemory; } public long lastScanTick() { return lastScanTick; }
    /**
     * Each call also counts one scan, so scansPerformed is the loaded total plus calls since then;
     * requestImmediateScan does not count.
     */
    public void setLastScanTick(long tick) { lastScanTick = tick; scansPerformed++; }
    /**
     * Pulls lastScanTick 10,000 ticks into the past without counting a scan; e.g. at tick 20,000
     * it becomes 10,000.
     */
    public void requestImmediateScan(long tick) { lastScanTick = tick - 10_000L; }
    public long scansPerformed() { return scansPerformed; } public long entitiesClassified() { return entitiesClassified; } public void addClassifiedEntities(long count) { entitiesClassified += count; } public long pathRequests() { return pathRequests; } public void recordPathRequest() { pathRequests++; }
}
