/*
 * Immutable snapshot of one villager as a guardian candidate, holding the flags GuardianSelector
 * filters on and the distance it sorts by.
 */
package com.example.defmod.guardian;

import java.util.Objects;
import java.util.UUID;

public record AdultCandidate(
        UUID villagerId,
        AdultRelationship relationship,
        boolean adult,
        boolean available,
        boolean safe,
        boolean reachable,
        boolean nonCombatant,
        double distance) {
    public AdultCandidate {
        Objects.requireNonNull(villagerId, "villagerId");
        Objects.requireNonNull(relationship, "relationship");
        // Rejecting NaN, infinities and negatives keeps the selector's distance ordering well
        // defined; only the id and relationship are required, the flags are not checked.
        if (!Double.isFinite(distance) || distance < 0.0D) {
            throw new IllegalArgumentException("distance must be finite and non-negative");
        }
    }
}
