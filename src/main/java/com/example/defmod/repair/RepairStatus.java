/*
 * Stages of a repair; RepairLedger advances through the first four in order and allows ABORTED
 * before COMPLETED.
 */
package com.example.defmod.repair;

public enum RepairStatus {
    QUEUED,
    RESOURCES_RESERVED,
    APPLIED,
    COMPLETED,
    ABORTED
}
