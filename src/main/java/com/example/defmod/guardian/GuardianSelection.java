/*
 * Result of guardian selection: a type plus the chosen adult's id, kept consistent so that only
 * SHELTER_ONLY lacks an adult.
 */
package com.example.defmod.guardian;

import java.util.Optional;
import java.util.UUID;

public record GuardianSelection(GuardianSelectionType type, Optional<UUID> adultId) {
    public GuardianSelection {
        // A null Optional is turned into an empty one before the checks, so callers may pass null
        // for a shelter-only result.
        adultId = adultId == null ? Optional.empty() : adultId;
        if (type == GuardianSelectionType.SHELTER_ONLY && adultId.isPresent()) {
            throw new IllegalArgumentException("Shelter-only selection cannot have an adult");
        }
        if (type != GuardianSelectionType.SHELTER_ONLY && adultId.isEmpty()) {
            throw new IllegalArgumentException("Adult selection requires an adult id");
        }
    }
}
