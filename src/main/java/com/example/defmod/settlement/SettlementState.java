/*
 * Settlement defence phases stepped through by SettlementStateMachine, which starts at NORMAL.
 */
package com.example.defmod.settlement;

public enum SettlementState {
    NORMAL,
    LOCAL_ALERT,
    LOCAL_SKIRMISH,
    FULL_DEFENCE,
    WITHDRAWAL,
    RECOVERY
}
