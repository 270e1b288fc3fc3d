/*
 * Spreads eligible defenders across threats so that coverage stays even. Only defenders that are
 * available, have a route and hold a front-line role are used, taken from highest capacity weight
 * down. Each one goes to the threat with the fewest defenders so far, with ties going to the
 * higher severity. The result maps villager id to aggressor id, and it is empty when no defender
 * or threat qualifies.
 */
package com.example.defmod.settlement;

import com.example.defmod.threat.DefenderSnapshot;

import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class TargetAssignmentPlanner {
    public Map<UUID, UUID> assign(List<DefenderSnapshot> defenders, List<ThreatTarget> threats) {
        List<DefenderSnapshot> eligible = defenders.stream()
                .filter(defender -> defender.available()
                        && defender.routeAvailable()
                        && defender.role().frontLineRole())
                .sorted(Comparator.comparingDouble(
                        (DefenderSnapshot defender) -> defender.role().capacityWeight()).reversed())
                .toList();
        List<ThreatTarget> orderedThreats = threats.stream()
                .sorted(Comparator.comparingDouble(ThreatTarget::severity).reversed())
                .toList();
        if (eligible.isEmpty() || orderedThreats.isEmpty()) {
            return Map.of();
        }

        // Each defender goes to the least-covered threat, ties broken by higher severity.
        Map<UUID, Integer> loads = new HashMap<>();
        Map<UUID, UUID> assignments = new LinkedHashMap<>();
        for (DefenderSnapshot defender : eligible) {
            // Example: threats A (severity 5) and B (severity 3) with three defenders give first
            // to A (both at 0, A more severe), second to B, third to A.
            ThreatTarget target = orderedThreats.stream()
                    .min(Comparator
                            .comparingInt((ThreatTarget threat) -> loads.getOrDefault(
                                    threat.aggressorId(), 0))
                            .thenComparing(Comparator.comparingDouble(ThreatTarget::severity).reversed()))
                    .orElseThrow();
            assignments.put(defender.villagerId(), target.aggressorId());
            // Loads are keyed by aggressor id, so two targets with the same id share one count.
            loads.merge(target.aggressorId(), 1, Integer::sum);
        }
        return Map.copyOf(assignments);
    }
}
