/*
 * Picks the best usable shelter: only safe, reachable candidates with room left, ranked by
 * ShelterType declaration order, then lower route danger, then shorter distance.
 */
package com.example.defmod.shelter;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public final class ShelterSelector {
    public Optional<ShelterCandidate> select(List<ShelterCandidate> candidates) {
        // Empty when nothing qualifies; a closer shelter of a later type never beats an earlier
        // type.
        return candidates.stream()
                .filter(candidate -> candidate.safe()
                        && candidate.reachable()
                        && candidate.hasCapacity())
                .sorted(Comparator
                        .comparingInt((ShelterCandidate candidate) -> candidate.type().ordinal())
                        .thenComparingDouble(ShelterCandidate::routeDanger)
                        .thenComparingDouble(ShelterCandidate::distance))
                .findFirst();
    }
}
