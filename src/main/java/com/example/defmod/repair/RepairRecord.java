/*
 * Immutable description of one repair: dimension and position, the original and damaged block
 * states as strings, the resource needed, two approval flags and the status.
 */
package com.example.defmod.repair;

import java.util.Objects;
import java.util.UUID;

public record RepairRecord(
        UUID repairId,
        String dimensionId,
        long blockPosition,
        String originalBlockState,
        String damagedBlockState,
        String resourceItemId,
        int resourceCount,
        boolean whitelisted,
        boolean settlementOwned,
        RepairStatus status) {
    /**
     * Every reference component is null-checked, and a resourceCount of 0 or less throws, so a
     * record always needs at least one resource.
     */
    public RepairRecord {
        Objects.requireNonNull(repairId, "repairId");
        Objects.requireNonNull(dimensionId, "dimensionId");
        Objects.requireNonNull(originalBlockState, "originalBlockState");
        Objects.requireNonNull(damagedBlockState, "damagedBlockState");
        Objects.requireNonNull(resourceItemId, "resourceItemId");
        Objects.requireNonNull(status, "status");
        if (resourceCount < 1) {
            throw new IllegalArgumentException("resourceCount must be positive");
        }
    }

    /**
     * Goes through the canonical constructor again, so the copy is revalidated; only status
     * differs.
     */
    public RepairRecord withStatus(RepairStatus next) {
        return new RepairRecord(
                repairId,
                dimensionId,
                blockPosition,
                originalBlockState,
                damagedBlockState,
                resourceItemId,
                resourceCount,
                whitelisted,
                settlementOwned,
                next);
    }
}
