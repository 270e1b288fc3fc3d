/*
 * Checks RepairValidator's rejection reasons in the order they are tested, then RepairLedger's
 * status steps. A queued repair must have its resources reserved, then be applied, then be
 * completed. An abort is allowed only before completion, and an aborted repair cannot be reserved.
 */
package com.example.defmod.repair;

import static com.example.defmod.repair.RepairStatus.*;
import static com.example.defmod.settlement.SettlementState.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.UUID;

import org.junit.jupiter.api.Test;

class RepairLedgerTest {
    /**
     * Every record needs 2 of its resource item, expects its position to still hold
     * "minecraft:air", and starts as QUEUED; the two flags switch whitelisting and ownership.
     */
    private static RepairRecord record(boolean whitelisted, boolean owned) {
        return new RepairRecord(UUID.randomUUID(), "minecraft:overworld", 7L, "minecraft:oak_door",
                "minecraft:air", "minecraft:oak_planks", 2, whitelisted, owned, QUEUED);
    }

    @Test
    void validatedRepairRunsInOrderAndAbortIsTerminal() {
        RepairValidator validator = new RepairValidator();
        RepairRecord repair = record(true, true);
        // The validate arguments after the record are the settlement state, the block now at the
        // position, the resources on hand, and two flags; the last flag false gives
        // repair_disabled even though all else passes.
        assertEquals("repair_disabled", validator.validate(repair, RECOVERY, "minecraft:air", 2, false, false).reason());
        assertEquals("not_safe_recovery", validator.validate(repair, FULL_DEFENCE, "minecraft:air", 2, false, true).reason());
        // Even in RECOVERY, the fourth argument set to true makes the recovery count as unsafe.
        assertEquals("not_safe_recovery", validator.validate(repair, RECOVERY, "minecraft:air", 2, true, true).reason());
        assertEquals("target_not_approved", validator.validate(record(false, true), RECOVERY, "minecraft:air", 2, false, true).reason());
        // Either flag false on the record is enough to reject the target.
        assertEquals("target_not_approved", validator.validate(record(true, false), RECOVERY, "minecraft:air", 2, false, true).reason());
        // The position no longer holds the block recorded at damage time, so the repair would
        // overwrite a later change.
        assertEquals("target_modified_after_damage", validator.validate(repair, RECOVERY, "minecraft:stone", 2, false, true).reason());
        // One resource on hand against the 2 the record needs.
        assertEquals("missing_resources", validator.validate(repair, RECOVERY, "minecraft:air", 1, false, true).reason());
        assertEquals(RepairDecision.allow(), validator.validate(repair, RECOVERY, "minecraft:air", 2, false, true));

        RepairLedger ledger = new RepairLedger();
        UUID id = ledger.queue(repair).repairId();
        // A queued repair cannot jump straight to applied.
        assertThrows(IllegalStateException.class, () -> ledger.markApplied(id));
        RepairRecord reserved = ledger.reserveResources(id);
        // Once resources are reserved, the record's status no longer passes validation, so the
        // same repair cannot be started twice.
        assertEquals("repair_already_started_or_finished", validator.validate(reserved, RECOVERY, "minecraft:air", 2, false, true).reason());
        assertThrows(IllegalStateException.class, () -> ledger.complete(id));
        assertEquals(APPLIED, ledger.markApplied(id).status());
        assertEquals(COMPLETED, ledger.complete(id).status());
        // Abort on a completed repair returns it unchanged as COMPLETED.
        assertEquals(COMPLETED, ledger.abort(id).status());

        UUID other = ledger.queue(record(true, true)).repairId();
        assertEquals(ABORTED, ledger.abort(other).status());
        // An aborted repair cannot be restarted.
        assertThrows(IllegalStateException.class, () -> ledger.reserveResources(other));
    }
}
