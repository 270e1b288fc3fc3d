/*
 * Checks how GolemSelector picks one golem from a list of candidates. It skips any golem that is
 * unreachable, unavailable, at zero health or listed as recently failed. Among the rest it prefers
 * the highest health, then the shortest distance.
 */
package com.example.defmod.golem;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class GolemSelectorTest {
    /**
     * Builds a candidate with a random id; the four arguments are reachability, availability,
     * health and distance.
     */
    private static GolemCandidate golem(boolean reachable, boolean available, double health, double distance) {
        return new GolemCandidate(UUID.randomUUID(), reachable, available, health, distance);
    }

    @Test
    void healthiestThenNearestUsableGolemIsChosenAndRecentlyFailedIsSkipped() {
        GolemCandidate failed = golem(true, true, 1.0, 1);
        GolemCandidate near = golem(true, true, 0.8, 10);
        Set<UUID> recentlyFailed = Set.of(failed.entityId());
        List<GolemCandidate> golems = new ArrayList<>(List.of(failed, golem(false, true, 1.0, 1),
                golem(true, false, 1.0, 1), golem(true, true, 0.0, 0)));
        GolemSelector selector = new GolemSelector();

        assertEquals(Optional.empty(), selector.select(golems, recentlyFailed));
        golems.addAll(List.of(golem(true, true, 0.5, 2), golem(true, true, 0.8, 20), near));
        // Health wins first: both 0.8 golems beat the 0.5 one at distance 2, then distance 10
        // beats distance 20.
        assertEquals(Optional.of(near), selector.select(golems, recentlyFailed));
        // With nothing marked as failed, the 1.0-health golem at distance 1 wins again.
        assertEquals(Optional.of(failed), selector.select(golems, Set.of()));
    }
}
