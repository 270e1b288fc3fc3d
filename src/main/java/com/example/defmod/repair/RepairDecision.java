/*
 * Outcome of a repair check: allow() always reports reason approved, while reject() stores the
 * caller's reason unchecked.
 */
package com.example.defmod.repair;

public record RepairDecision(boolean allowed, String reason) {
    public static RepairDecision allow() {
        return new RepairDecision(true, "approved");
    }

    public static RepairDecision reject(String reason) {
        return new RepairDecision(false, reason);
    }
}
