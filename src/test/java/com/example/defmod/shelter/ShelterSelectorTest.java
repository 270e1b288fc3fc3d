/*
 * Checks that ShelterSelector skips full, unsafe and unreachable candidates, then ranks by type
 * before danger and by danger before distance.
 */
package com.example.defmod.shelter;

import static com.example.defmod.shelter.ShelterType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Optional;

import org.junit.jupiter.api.Test;

class ShelterSelectorTest {
    private static ShelterCandidate shelter(String id, ShelterType type, double danger, double distance) {
        // Both flags are true and the count is 0 against 4, unlike "full" with 2 against 2, so
        // every candidate made here is usable.
        return new ShelterCandidate(id, type, true, true, 4, 0, danger, distance);
    }

    @Test
    void unusableSheltersArePassedOverThenTypeRouteDangerAndDistanceDecide() {
        List<ShelterCandidate> unusable = List.of(
                new ShelterCandidate("full", OWNED_HOME, true, true, 2, 2, 0, 0),
                new ShelterCandidate("unsafe", OWNED_HOME, false, true, 2, 0, 0, 0),
                new ShelterCandidate("unreachable", OWNED_HOME, true, false, 2, 0, 0, 0));
        ShelterSelector selector = new ShelterSelector();

        assertEquals(Optional.empty(), selector.select(unusable));
        // The zone is closer and less dangerous but loses to the markers, so type ranks first.
        // Among the markers, danger 5 loses even at distance 2, and at equal danger distance 40
        // beats 50.
        assertEquals("marker", selector.select(List.of(unusable.get(0), unusable.get(1), unusable.get(2),
                shelter("zone", PROTECTED_SAFE_ZONE, 0, 1),
                shelter("marker-far", ASSIGNED_MARKER, 1, 50),
                shelter("marker-dangerous", ASSIGNED_MARKER, 5, 2),
                shelter("marker", ASSIGNED_MARKER, 1, 40))).orElseThrow().id());
    }
}
