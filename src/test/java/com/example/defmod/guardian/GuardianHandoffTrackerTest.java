/*
 * Checks that GuardianHandoffTracker lets each child be handed to only one adult until the
 * encounter is cleared. snapshot shows the recorded child-to-adult pairs.
 */
package com.example.defmod.guardian;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class GuardianHandoffTrackerTest {
    @Test
    void childIsHandedOverOncePerEncounter() {
        UUID child = UUID.randomUUID(), first = UUID.randomUUID(), second = UUID.randomUUID();
        GuardianHandoffTracker tracker = new GuardianHandoffTracker();

        assertTrue(tracker.tryRecord(child, first));
        // A second adult for the same child is refused, and the first pairing stays.
        assertFalse(tracker.tryRecord(child, second));
        assertEquals(Map.of(child, first), tracker.snapshot());
        // Clearing the encounter forgets all pairings, so the child can be recorded again with a
        // different adult.
        tracker.clearEncounter();
        assertTrue(tracker.tryRecord(child, second));
        assertEquals(Map.of(child, second), tracker.snapshot());
    }
}
