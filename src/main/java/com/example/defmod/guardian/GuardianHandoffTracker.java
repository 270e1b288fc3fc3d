/*
 * Records, per encounter, which adult each child was handed to; the first recipient recorded for a
 * child stays until clearEncounter empties the map.
 */
package com.example.defmod.guardian;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class GuardianHandoffTracker {
    private final Map<UUID, UUID> childRecipients = new HashMap<>();

    public boolean tryRecord(UUID childId, UUID recipientId) {
        // putIfAbsent leaves an existing entry untouched, so a second handoff for the same child
        // returns false.
        return childRecipients.putIfAbsent(childId, recipientId) == null;
    }
    public void clearEncounter() { childRecipients.clear(); }
    public Map<UUID, UUID> snapshot() { return Map.copyOf(childRecipients); }
}
