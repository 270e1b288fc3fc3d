/*
 * Records one item lent from an armory rack: reservation id, borrowing villager, slot it came
 * from, item id string and tick. The constructor rejects null ids and a negative slot.
 */
package com.example.defmod.block.entity;

import java.util.Objects;
import java.util.UUID;

public record ArmoryLoan(UUID reservationId, UUID villagerId, int originalSlot, String itemId, long borrowedAtTick) {
    public ArmoryLoan {
        Objects.requireNonNull(reservationId, "reservationId");
        Objects.requireNonNull(villagerId, "villagerId");
        Objects.requireNonNull(itemId, "itemId");
        if (originalSlot < 0) {
            throw new IllegalArgumentException("originalSlot cannot be negative");
        }
    }
}
