/*
 * One remembered hostile event: the aggressor, its type, a position, the tick, severity, victim
 * count and outcome.
 */
package com.example.defmod.memory;

import java.util.Objects;
import java.util.UUID;

public record DangerRecord(
        UUID aggressorId,
        String aggressorTypeId,
        long coarsePosition,
        long tick,
        double severity,
        int victimCount,
        String outcome) {
    public DangerRecord {
        // aggressorId is not checked and may be null; the type id and outcome may not.
        Objects.requireNonNull(aggressorTypeId, "aggressorTypeId");
        Objects.requireNonNull(outcome, "outcome");
        // Severity must also be finite, so NaN and infinities are rejected along with negative
        // values.
        if (!Double.isFinite(severity) || severity < 0.0D || victimCount < 0) {
            throw new IllegalArgumentException("severity and victimCount cannot be negative");
        }
    }
}
