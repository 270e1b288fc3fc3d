/*
 * Identifies one armory slot; record equality lets ArmoryLedger key one active reservation per
 * slot on it.
 */
package com.example.defmod.equipment;

import java.util.Objects;

public record ArmorySlot(String dimensionId, long blockPosition, int slotIndex) {
    public ArmorySlot {
        Objects.requireNonNull(dimensionId, "dimensionId");
        if (slotIndex < 0)
            throw new IllegalArgumentException("slotIndex cannot be negative");
    }
}
