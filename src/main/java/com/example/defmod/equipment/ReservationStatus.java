/*
 * Reservation lifecycle states; RESERVED and BORROWED are active and hold a slot, the rest are
 * terminal.
 */
package com.example.defmod.equipment;

public enum ReservationStatus {
    RESERVED,
    BORROWED,
    RETURNED,
    LOST,
    CANCELLED;

    public boolean active() {
        return this == RESERVED || this == BORROWED;
    }

    public boolean terminal() {
        return !active();
    }
}
