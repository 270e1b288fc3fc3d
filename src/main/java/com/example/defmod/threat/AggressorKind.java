/*
 * Aggressor categories; players and damaging raid participants trigger hard escalation.
 */
package com.example.defmod.threat;

public enum AggressorKind {
    HOSTILE_MOB,
    RAID_PARTICIPANT,
    HOSTILE_PLAYER
}
