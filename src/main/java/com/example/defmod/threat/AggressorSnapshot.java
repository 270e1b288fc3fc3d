/*
 * Per-evaluation view of one hostile entity, which ThreatEvaluator scores when it is active.
 * Construction rejects a null id, type id or kind, a healthRatio outside 0 to 1, and a weight,
 * danger multiplier or distance that is negative or not finite. A danger multiplier of zero passes
 * here but is raised to a floor of 0.1 during scoring.
 */
package com.example.defmod.threat;

import java.util.Objects;
import java.util.UUID;

public record AggressorSnapshot(
        UUID entityId,
        String entityTypeId,
        AggressorKind kind,
        double baseWeight,
        double healthRatio,
        double dangerMultiplier,
        double distanceToVulnerable,
        boolean victimDamaged,
        boolean active
) {
    public AggressorSnapshot {
        Objects.requireNonNull(entityId, "entityId");
        Objects.requireNonNull(entityTypeId, "entityTypeId");
        Objects.requireNonNull(kind, "kind");
        requireNonNegative(baseWeight, "baseWeight");
        requireNonNegative(dangerMultiplier, "dangerMultiplier");
        requireNonNegative(distanceToVulnerable, "distanceToVulnerable");
        if (!Double.isFinite(healthRatio) || healthRatio < 0.0 || healthRatio > 1.0) {
            throw new IllegalArgumentException("healthRatio must be between 0 and 1");
        }
    }

    private static void requireNonNegative(double value, String name) {
        // NaN and infinities fail Double.isFinite, so they are rejected along with negatives.
        if (!Double.isFinite(value) || value < 0.0) {
            throw new IllegalArgumentException(name + " must be finite and non-negative");
        }
    }
}
