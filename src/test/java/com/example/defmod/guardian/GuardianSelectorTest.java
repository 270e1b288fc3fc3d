/*
 * Checks the order in which GuardianSelector picks an adult for a child. An assigned guardian
 * comes first, then a trusted adult, then any nearby non-combatant, and otherwise it returns
 * SHELTER_ONLY with no adult. Usable candidates are removed one by one so each fallback shows.
 * Several decoys at distance 1 stay in the list throughout and are never picked.
 */
package com.example.defmod.guardian;

import static com.example.defmod.guardian.AdultRelationship.*;
import static com.example.defmod.guardian.GuardianSelectionType.*;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import org.junit.jupiter.api.Test;

class GuardianSelectorTest {
    /**
     * Sets the third, fifth and sixth constructor flags to true; only the fourth ("ok") and the
     * non-combatant flag vary.
     */
    private static AdultCandidate adult(AdultRelationship relation, boolean ok, boolean nonCombatant, double distance) {
        return new AdultCandidate(UUID.randomUUID(), relation, true, ok, true, true, nonCombatant, distance);
    }

    @Test
    void assignedGuardianThenTrustedThenNearbyNonCombatantElseShelterOnly() {
        AdultCandidate guardian = adult(ASSIGNED_GUARDIAN, true, false, 30);
        AdultCandidate trusted = adult(TRUSTED_ADULT, true, false, 20);
        AdultCandidate bystander = adult(UNRELATED, true, true, 10);
        // The decoys are an unrelated combatant, an assigned guardian whose ok flag is false, and
        // three assigned guardians each with one of the other flags false; all stand at distance
        // 1.
        List<AdultCandidate> all = new ArrayList<>(List.of(bystander, trusted, guardian,
                adult(UNRELATED, true, false, 1),
                adult(ASSIGNED_GUARDIAN, false, true, 1),
                new AdultCandidate(UUID.randomUUID(), ASSIGNED_GUARDIAN, false, true, true, true, true, 1),
                new AdultCandidate(UUID.randomUUID(), ASSIGNED_GUARDIAN, true, true, false, true, true, 1),
                new AdultCandidate(UUID.randomUUID(), ASSIGNED_GUARDIAN, true, true, true, false, true, 1)));
        GuardianSelector selector = new GuardianSelector();

        // The guardian at distance 30 beats the trusted adult at 20 and the bystander at 10, so
        // relationship outranks distance.
        assertEquals(new GuardianSelection(IDENTITY_GUARDIAN, Optional.of(guardian.villagerId())), selector.select(all));
        all.remove(guardian);
        assertEquals(new GuardianSelection(IDENTITY_TRUSTED_ADULT, Optional.of(trusted.villagerId())), selector.select(all));
        all.remove(trusted);
        // Of the unrelated adults, only the non-combatant qualifies; the closer combatant is
        // passed over.
        assertEquals(new GuardianSelection(NEARBY_SAFE_ADULT, Optional.of(bystander.villagerId())), selector.select(all));
        all.remove(bystander);
        // With only decoys left, no adult is chosen and the result carries an empty id.
        assertEquals(new GuardianSelection(SHELTER_ONLY, Optional.empty()), selector.select(all));
    }
}
