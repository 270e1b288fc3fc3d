/*
 * Decides whether a queued repair may proceed, using the record plus facts the caller passes in;
 * it reads no world state itself and changes no ledger.
 */
package com.example.defmod.repair;

import com.example.defmod.settlement.SettlementState;

import java.util.Objects;

public final class RepairValidator {
    public RepairDecision validate(
            RepairRecord record,
            SettlementState settlementState,
            String currentBlockState,
            int availableResources,
            boolean dangerActive,
            boolean repairEnabled) {
        Objects.requireNonNull(record, "record");
        Objects.requireNonNull(settlementState, "settlementState");
        Objects.requireNonNull(currentBlockState, "currentBlockState");
        // Checks run in this order and the first failure wins: with repair disabled and danger
        // active, the reason is repair_disabled.
        if (!repairEnabled) {
            return RepairDecision.reject("repair_disabled");
        }
        if (dangerActive || settlementState != SettlementState.RECOVERY) {
            return RepairDecision.reject("not_safe_recovery");
        }
        // Only QUEUED passes, so a record the ledger has already advanced or aborted is rejected
        // here.
        if (record.status() != RepairStatus.QUEUED) {
            return RepairDecision.reject("repair_already_started_or_finished");
        }
        if (!record.whitelisted() || !record.settlementOwned()) {
            return RepairDecision.reject("target_not_approved");
        }
        // Exact string equality: any difference in the current state string counts as a
        // modification.
        if (!record.damagedBlockState().equals(currentBlockState)) {
            return RepairDecision.reject("target_modified_after_damage");
        }
        // Example: resourceCount 3 with 2 available rejects; 3 or more passes.
        if (availableResources < record.resourceCount()) {
            return RepairDecision.reject("missing_resources");
        }
        return RepairDecision.allow();
    }
}
