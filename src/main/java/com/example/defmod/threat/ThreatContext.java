/*
 * Input for one threat evaluation. Both lists are copied into immutable lists, so later changes to
 * the caller's lists are not seen. The golem count cannot be negative.
 */
package com.example.defmod.threat;

import java.util.List;

public record ThreatContext(
        List<AggressorSnapshot> aggressors,
        List<DefenderSnapshot> defenders,
        int reachableGolems,
        boolean childAtImmediateRisk,
        boolean activeRaid,
        boolean localContainmentFailed
) {
    public ThreatContext {
        aggressors = List.copyOf(aggressors);
        defenders = List.copyOf(defenders);
        if (reachableGolems < 0) {
            throw new IllegalArgumentException("reachableGolems cannot be negative");
        }
    }
}
