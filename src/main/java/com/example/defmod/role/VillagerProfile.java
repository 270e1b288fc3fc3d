/*
 * Holds the villager facts that RolePolicy reads to pick a role; the compact constructor rejects
 * null ids and any health ratio outside 0 to 1, including NaN.
 */
package com.example.defmod.role;

import java.util.Objects;
import java.util.UUID;

public record VillagerProfile(
        UUID villagerId,
        String professionId,
        boolean adult,
        double healthRatio,
        boolean available,
        boolean guardianDuty,
        boolean routeFailed,
        boolean equipmentAvailable
) {
    public VillagerProfile {
        Objects.requireNonNull(villagerId, "villagerId");
        Objects.requireNonNull(professionId, "professionId");
        if (!Double.isFinite(healthRatio) || healthRatio < 0 || healthRatio > 1) {
            throw new IllegalArgumentException("healthRatio must be between 0 and 1");
        }
    }
}
