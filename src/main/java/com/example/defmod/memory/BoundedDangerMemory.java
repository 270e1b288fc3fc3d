/*
 * Keeps recent danger records oldest first. It drops records older than the TTL and, once the size
 * cap is passed, the oldest. Every read and write prunes first against the tick the caller passes
 * in.
 */
package com.example.defmod.memory;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

public final class BoundedDangerMemory {
    private final int maximumEntries;
    private final long ttlTicks;
    private final Deque<DangerRecord> records = new ArrayDeque<>();

    public BoundedDangerMemory(int maximumEntries, long ttlTicks) {
        if (maximumEntries < 1 || ttlTicks < 1L) throw new IllegalArgumentException("memory bounds must be positive");
        this.maximumEntries = maximumEntries;
        this.ttlTicks = ttlTicks;
    }

    public void add(DangerRecord record, long now) {
        prune(now);
        records.addLast(record);
        while (records.size() > maximumEntries) records.removeFirst();
    }

    public void restore(List<DangerRecord> restored, long now) {
        // Clears, then re-adds in list order, so restoring 5 records into a cap of 3 keeps the
        // last 3.
        records.clear();
        restored.forEach(record -> add(record, now));
        prune(now);
    }

    public List<DangerRecord> active(long now) {
        prune(now);
        return List.copyOf(records);
    }

    public void prune(long now) {
        while (!records.isEmpty() && now - records.peekFirst().tick() > ttlTicks) records.removeFirst();
    }
}
