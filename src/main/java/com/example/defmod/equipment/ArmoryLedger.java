/*
 * Tracks equipment reservations against armory slots, with at most one active reservation per
 * slot. A reservation goes from RESERVED to BORROWED to RETURNED. It ends as CANCELLED only from
 * RESERVED, or as LOST from either active state, and every ending frees its slot. Repeating a
 * transition to the status already held returns the record unchanged.
 */
package com.example.defmod.equipment;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

public final class ArmoryLedger {
    /**
     * Every record by id, active or terminal, until pruneTerminalBefore drops old terminal ones.
     */
    private final Map<UUID, EquipmentReservation> reservations = new HashMap<>();
    /**
     * Maps a slot to the id of its single active reservation; a slot is absent while free.
     */
    private final Map<ArmorySlot, UUID> activeSlots = new HashMap<>();

    /**
     * Rejects a repeated id, or a second active record on one slot. Terminal records are stored
     * but claim no slot, and an empty collection gives an empty ledger.
     */
    public static ArmoryLedger restore(Collection<EquipmentReservation> snapshots) {
        ArmoryLedger ledger = new ArmoryLedger();
        for (EquipmentReservation reservation : snapshots) {
            if (ledger.reservations.putIfAbsent(reservation.reservationId(), reservation) != null) {
                throw new IllegalArgumentException("Duplicate reservation id " + reservation.reservationId());
            }
            if (reservation.status().active() &&
                    ledger.activeSlots.putIfAbsent(reservation.slot(), reservation.reservationId()) != null) {
                throw new IllegalArgumentException("Multiple active reservations for " + reservation.slot());
            }
        }
        return ledger;
    }

    /**
     * Returns empty while the slot has an active reservation. Otherwise it stores a RESERVED
     * record with a random id and both ticks set to tick, and claims the slot. Reserving the same
     * slot twice gives a record, then empty.
     */
    public Optional<EquipmentReservation> reserve(UUID villagerId, ArmorySlot slot, String itemId, int count,
            long tick) {
        Objects.requireNonNull(villagerId, "villagerId");
        Objects.requireNonNull(slot, "slot");
        Objects.requireNonNull(itemId, "itemId");
        if (count < 1) {
            throw new IllegalArgumentException("count must be positive");
        }
        if (activeSlots.containsKey(slot)) {
            return Optional.empty();
        }
        EquipmentReservation reservation = new EquipmentReservation(UUID.randomUUID(), villagerId, slot, itemId,
                count,
                tick, tick, ReservationStatus.RESERVED);
        reservations.put(reservation.reservationId(), reservation);
        activeSlots.put(slot, reservation.reservationId());
        return Optional.of(reservation);
    }

    /**
     * Checks that the slot still holds the same item id and at least the reserved count. With
     * count 3, an actualCount of 2 throws while 5 passes, and a null actualItemId also fails. An
     * already BORROWED record skips the check. The slot stays claimed.
     */
    public EquipmentReservation markBorrowed(UUID reservationId, String actualItemId, int actualCount, long tick) {
        EquipmentReservation current = require(reservationId);
        if (current.status() == ReservationStatus.BORROWED) {
            return current;
        }
        if (current.status() != ReservationStatus.RESERVED) {
            throw new IllegalStateException("Cannot borrow reservation in state " + current.status());
        }
        if (!current.itemId().equals(actualItemId) || actualCount < current.count()) {
            throw new IllegalStateException("Armory slot no longer contains the reserved physical item");
        }
        return replace(current.withStatus(ReservationStatus.BORROWED, tick));
    }

    public EquipmentReservation markReturned(UUID reservationId, long tick) {
        EquipmentReservation current = require(reservationId);
        if (current.status() == ReservationStatus.RETURNED) {
            return current;
        }
        if (current.status() != ReservationStatus.BORROWED) {
            throw new IllegalStateException("Only borrowed equipment can be returned");
        }
        return finish(current.withStatus(ReservationStatus.RETURNED, tick));
    }

    public EquipmentReservation markLost(UUID reservationId, long tick) {
        EquipmentReservation current = require(reservationId);
        if (current.status() == ReservationStatus.LOST) {
            return current;
        }
        if (!current.status().active()) {
            throw new IllegalStateException("Only active equipment can be marked lost");
        }
        return finish(current.withStatus(ReservationStatus.LOST, tick));
    }

    public EquipmentReservation cancel(UUID reservationId, long tick) {
        EquipmentReservation current = require(reservationId);
        if (current.status() == ReservationStatus.CANCELLED) {
            return current;
        }
        if (current.status() != ReservationStatus.RESERVED) {
            throw new IllegalStateException("Only an unborrowed reservation can be cancelled");
        }
        return finish(current.withStatus(ReservationStatus.CANCELLED, tick));
    }

    public Optional<EquipmentReservation> get(UUID reservationId) {
        return Optional.ofNullable(reservations.get(reservationId));
    }

    public boolean isSlotReserved(ArmorySlot slot) {
        return activeSlots.containsKey(slot);
    }

    /**
     * Returns an unmodifiable copy that later ledger changes do not affect; it can be fed back to
     * restore.
     */
    public List<EquipmentReservation> snapshot() {
        return List.copyOf(reservations.values());
    }

    /**
     * Drops only terminal records updated strictly before oldestTick, so activeSlots never points
     * at a removed id. With oldestTick 100, a RETURNED record at tick 99 goes and one at tick 100
     * stays.
     */
    public void pruneTerminalBefore(long oldestTick) {
        reservations.values().removeIf(
                reservation -> reservation.status().terminal() && reservation.updatedAtTick() < oldestTick);
    }

    private EquipmentReservation require(UUID reservationId) {
        EquipmentReservation reservation = reservations.get(reservationId);
        if (reservation == null) {
            throw new IllegalArgumentException("Unknown equipment reservation " + reservationId);
        }
        return reservation;
    }

    private EquipmentReservation replace(EquipmentReservation reservation) {
        reservations.put(reservation.reservationId(), reservation);
        return reservation;
    }

    private EquipmentReservation finish(EquipmentReservation reservation) {
        // Frees the slot only if it is still held by this reservation
        activeSlots.remove(reservation.slot(), reservation.reservationId());
        return replace(reservation);
    }
}
