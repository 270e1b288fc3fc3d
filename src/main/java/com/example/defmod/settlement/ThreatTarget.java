/*
 * Aggressor id paired with a ranking severity that must be finite and above zero.
 */
package com.example.defmod.settlement;

import java.util.Objects;
import java.util.UUID;

public record ThreatTarget(UUID aggressorId, double severity) {
    public ThreatTarget {
        Objects.requireNonNull(aggressorId, "aggressorId");
        if (!Double.isFinite(severity) || severity <= 0.0) {
            throw new IllegalArgumentException("severity must be finite and positive");
        }
    }
}
