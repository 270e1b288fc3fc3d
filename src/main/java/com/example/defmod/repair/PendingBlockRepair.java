/*
 * Immutable description of a pending block repair holding a position and two class_2487 values;
 * withStatus returns a changed instance instead of altering this one.
 */
package com.example.defmod.repair;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2487;

public record PendingBlockRepair(
        UUID repairId,
        class_2338 position,
        class_2487 originalState,
        class_2487 observedReplacement,
        String resourceItemId,
        RepairStatus status) {
    public PendingBlockRepair {
        Objects.requireNonNull(repairId, "repairId");
        // Calling a method on a null position or state throws NullPointerException, so these three
        // reject null as well; the record keeps each method's return value, not the argument.
        position = position.method_10062();
        originalState = originalState.method_10553();
        observedReplacement = observedReplacement.method_10553();
        Objects.requireNonNull(resourceItemId, "resourceItemId");
        Objects.requireNonNull(status, "status");
    }

    public PendingBlockRepair withStatus(RepairStatus next) {
        return new PendingBlockRepair(repairId, position, originalState, observedReplacement, resourceItemId, next);
    }
}
