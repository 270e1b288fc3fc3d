/*
 * Picks a guardian from candidate adults. Ineligible candidates are filtered out, the rest are
 * ranked by relationship and then by distance, and the best becomes a GuardianSelection. With no
 * eligible adult, including an empty list, the result is shelter-only.
 */
package com.example.defmod.guardian;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public final class GuardianSelector {
    public GuardianSelection select(List<AdultCandidate> candidates) {
        // Sorting by priority before distance means an assigned guardian at distance 20 beats a
        // trusted adult at 3, while two trusted adults at 5 and 2 resolve to the one at 2. Ties
        // keep list order, because sorting an ordered stream is stable.
        return candidates.stream()
                .filter(this::eligible)
                .sorted(Comparator.comparingInt((AdultCandidate candidate) -> priority(candidate.relationship()))
                        .thenComparingDouble(AdultCandidate::distance))
                .findFirst()
                .map(candidate -> new GuardianSelection(selectionType(candidate.relationship()), Optional.of(candidate.villagerId())))
                .orElseGet(() -> new GuardianSelection(GuardianSelectionType.SHELTER_ONLY, Optional.empty()));
    }

    private boolean eligible(AdultCandidate candidate) {
        // Unrelated adults must also be non-combatants; assigned guardians and trusted adults need
        // only the four base checks.
        return candidate.adult() && candidate.available() && candidate.safe() && candidate.reachable()
                && (candidate.relationship() != AdultRelationship.UNRELATED || candidate.nonCombatant());
    }

    private int priority(AdultRelationship relationship) {
        // Both switches cover every constant without a default, so adding a relationship fails to
        // compile until both are updated.
        return switch (relationship) {
            case ASSIGNED_GUARDIAN -> 0;
            case TRUSTED_ADULT -> 1;
            case UNRELATED -> 2;
        };
    }

    private GuardianSelectionType selectionType(AdultRelationship relationship) {
        return switch (relationship) {
            case ASSIGNED_GUARDIAN -> GuardianSelectionType.IDENTITY_GUARDIAN;
            case TRUSTED_ADULT -> GuardianSelectionType.IDENTITY_TRUSTED_ADULT;
            case UNRELATED -> GuardianSelectionType.NEARBY_SAFE_ADULT;
        };
    }
}
