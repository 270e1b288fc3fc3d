/*
 * Immutable record of one reservation, checked so that every reference field is non-null and count
 * is at least 1.
 */
package com.example.defmod.equipment;

import java.util.Objects;
import java.util.UUID;

public record EquipmentReservation(UUID reservationId, UUID villagerId, ArmorySlot slot, String itemId, int count,
        long createdAtTick, long updatedAtTick, ReservationStatus status) {
    public EquipmentReservation {
        Objects.requireNonNull(reservationId, "reservationId");
        Objects.requireNonNull(villagerId, "villagerId");
        Objects.requireNonNull(slot, "slot");
        Objects.requireNonNull(itemId, "itemId");
        Objects.requireNonNull(status, "status");
        if (count < 1)
            throw new IllegalArgumentException("count must be positive");
    }

    /**
     * Keeps id, owner, slot, item, count and createdAtTick, and replaces only status and
     * updatedAtTick.
     */
    public EquipmentReservation withStatus(ReservationStatus next, long tick) {
        return new EquipmentReservation(reservationId, villagerId, slot, itemId, count, createdAtTick, tick, next);
    }
}
