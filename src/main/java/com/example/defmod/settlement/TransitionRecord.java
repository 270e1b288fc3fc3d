/*
 * One settlement state change: states, world tick and its reason.
 */
package com.example.defmod.settlement;

public record TransitionRecord(SettlementState from, SettlementState to, long tick, String reason) {
}
