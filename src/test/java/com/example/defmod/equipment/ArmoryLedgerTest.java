/*
 * Walks one armory slot through the ArmoryLedger reservation life cycle. A slot holds at most one
 * active reservation. A borrow must match the reserved item. A borrowed item can only end as
 * RETURNED or LOST, not be cancelled, and either ending frees the slot for a new reservation.
 * restore rejects a list that repeats a reservation.
 */
package com.example.defmod.equipment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class ArmoryLedgerTest {
    @Test
    void slotHoldsOneActiveReservationAndABorrowedItemIsReturnedNotCancelled() {
        ArmorySlot slot = new ArmorySlot("minecraft:overworld", 7L, 0);
        UUID villager = UUID.randomUUID();
        ArmoryLedger ledger = new ArmoryLedger();

        UUID id = ledger.reserve(villager, slot, "minecraft:iron_sword", 1, 10).orElseThrow().reservationId();
        // The slot is still held by the first reservation, so a second villager's request returns
        // empty instead of queuing.
        assertTrue(ledger.reserve(UUID.randomUUID(), slot, "minecraft:bow", 1, 11).isEmpty());
        // Borrowing a different item id than the one reserved throws and leaves the reservation
        // unchanged, so the correct borrow can still follow.
        assertThrows(IllegalStateException.class, () -> ledger.markBorrowed(id, "minecraft:bow", 1, 12));
        ledger.markBorrowed(id, "minecraft:iron_sword", 1, 12);
        // Once borrowed, cancel is refused; the item has to come back through markReturned or
        // markLost.
        assertThrows(IllegalStateException.class, () -> ledger.cancel(id, 13));
        assertEquals(ReservationStatus.RETURNED, ledger.markReturned(id, 14).status());
        assertFalse(ledger.isSlotReserved(slot));

        EquipmentReservation again = ledger.reserve(villager, slot, "minecraft:iron_sword", 1, 15).orElseThrow();
        // Losing the item ends the reservation too, and the slot is free again afterwards.
        ledger.markLost(again.reservationId(), 16);
        assertFalse(ledger.isSlotReserved(slot));

        // The same reservation twice in the list is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> ArmoryLedger.restore(List.of(again, again)));
    }
}
