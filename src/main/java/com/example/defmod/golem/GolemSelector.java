/*
 * Keeps reachable, available candidates with healthRatio above 0 that are not in recentlyFailed.
 * It then returns the one with the highest healthRatio, with the nearer distance breaking ties:
 * for two at 0.8 with distances 10 and 4, the one at 4 wins.
 */
package com.example.defmod.golem;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

public final class GolemSelector {
    public Optional<GolemCandidate> select(List<GolemCandidate> candidates, Set<UUID> recentlyFailed) {
        return candidates.stream()
            .filter(candidate -> candidate.reachable() && candidate.available()
                && candidate.healthRatio() > 0.0 && !recentlyFailed.contains(candidate.entityId()))
            .sorted(Comparator.comparingDouble(GolemCandidate::healthRatio).reversed()
                .thenComparingDouble(GolemCandidate::distance))
            .findFirst();
    }
}
