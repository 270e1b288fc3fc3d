/*
 * Keeps repair records in a map keyed by repair id and moves each through QUEUED,
 * RESOURCES_RESERVED, APPLIED and COMPLETED, with abort possible before completion. Records are
 * immutable, so each step replaces the map entry with a withStatus copy. Repeating the call that
 * reached the current stage returns the record unchanged, while skipping or going backward throws
 * IllegalStateException.
 */
package com.example.defmod.repair;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class RepairLedger {
    private final Map<UUID, RepairRecord> repairs = new HashMap<>();

    /**
     * Accepts records in any status, unlike queue(); a repeated id throws IllegalArgumentException
     * and no ledger is returned.
     */
    public static RepairLedger restore(Collection<RepairRecord> records) {
        RepairLedger ledger = new RepairLedger();
        for (RepairRecord record : records) {
            if (ledger.repairs.putIfAbsent(record.repairId(), record) != null) {
                throw new IllegalArgumentException("Duplicate repair id " + record.repairId());
            }
        }
        return ledger;
    }

    public RepairRecord queue(RepairRecord record) {
        if (record.status() != RepairStatus.QUEUED) {
            throw new IllegalArgumentException("New repair must be queued");
        }
        if (repairs.putIfAbsent(record.repairId(), record) != null) {
            throw new IllegalStateException("Repair already exists");
        }
        return record;
    }

    public RepairRecord reserveResources(UUID repairId) {
        return transition(repairId, RepairStatus.QUEUED, RepairStatus.RESOURCES_RESERVED);
    }

    public RepairRecord markApplied(UUID repairId) {
        return transition(repairId, RepairStatus.RESOURCES_RESERVED, RepairStatus.APPLIED);
    }

    /**
     * A record in any status other than APPLIED or COMPLETED throws; for example a QUEUED record
     * cannot jump to COMPLETED.
     */
    public RepairRecord complete(UUID repairId) {
        RepairRecord record = require(repairId);
        if (record.status() == RepairStatus.COMPLETED) {
            return record;
        }
        return transition(repairId, RepairStatus.APPLIED, RepairStatus.COMPLETED);
    }

    /**
     * Any other stage, even APPLIED, becomes ABORTED without an expected-stage check.
     */
    public RepairRecord abort(UUID repairId) {
        RepairRecord record = require(repairId);
        if (record.status() == RepairStatus.COMPLETED || record.status() == RepairStatus.ABORTED) {
            return record;
        }
        RepairRecord updated = record.withStatus(RepairStatus.ABORTED);
        repairs.put(repairId, updated);
        return updated;
    }

    /**
     * Order follows HashMap iteration and is unspecified; later ledger changes do not show in the
     * returned list.
     */
    public List<RepairRecord> snapshot() {
        return List.copyOf(repairs.values());
    }

    /**
     * Example: reserveResources on a RESOURCES_RESERVED record returns at the first check; on an
     * APPLIED or ABORTED record neither check matches, so it throws.
     */
    private RepairRecord transition(UUID id, RepairStatus expected, RepairStatus next) {
        RepairRecord current = require(id);
        if (current.status() == next) {
            return current;
        }
        if (current.status() != expected) {
            throw new IllegalStateException("Expected repair state " + expected + " but was " + current.status());
        }
        RepairRecord updated = current.withStatus(next);
        repairs.put(id, updated);
        return updated;
    }

    private RepairRecord require(UUID id) {
        RepairRecord record = repairs.get(id);
        if (record == null) {
            throw new IllegalArgumentException("Unknown repair " + id);
        }
        return record;
    }
}
