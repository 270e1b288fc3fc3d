/*
 * One candidate for GolemSelector, requiring a non-null id, a finite healthRatio from 0.0 to 1.0
 * and a finite non-negative distance.
 */
package com.example.defmod.golem;

import java.util.Objects;
import java.util.UUID;

public record GolemCandidate(UUID entityId, boolean reachable, boolean available, double healthRatio, double distance) {
    public GolemCandidate {
        Objects.requireNonNull(entityId, "entityId");
        if (!Double.isFinite(healthRatio) || healthRatio < 0.0 || healthRatio > 1.0 || !Double.isFinite(distance) || distance < 0.0) {
            throw new IllegalArgumentException("invalid golem health or distance");
        }
    }
}
