/*
 * Maps profession ids to defense roles and picks a villager's role from its profile. It falls back
 * to CIVILIAN when the villager is unfit, its profession is unmapped, or it lacks equipment for a
 * combat role. Instances never change: withMapping copies the map and returns a new policy.
 */
package com.example.defmod.role;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public final class RolePolicy {
    private final Map<String, DefenseRole> professionRoles;
    private final double minimumHealthRatio;

    public RolePolicy(Map<String, DefenseRole> professionRoles, double minimumHealthRatio) {
        // Accepts the closed range 0 to 1 inclusive; NaN and infinities fail the isFinite check
        // before the range tests.
        if (!Double.isFinite(minimumHealthRatio) || minimumHealthRatio < 0 || minimumHealthRatio > 1) {
            throw new IllegalArgumentException("minimumHealthRatio must be between 0 and 1");
        }
        // Map.copyOf makes an unmodifiable copy and rejects null keys or values, so later changes
        // to the caller's map cannot reach this policy, and mappings() cannot be used to alter it.
        this.professionRoles = Map.copyOf(professionRoles);
        this.minimumHealthRatio = minimumHealthRatio;
    }

    public static RolePolicy defaults() {
        return new RolePolicy(Map.of(
                "minecraft:armorer", DefenseRole.PROTECTOR,
                "minecraft:weaponsmith", DefenseRole.MELEE,
                "minecraft:cleric", DefenseRole.SUPPORT
        ), 0.35D);
    }

    public RolePolicy withMapping(String professionId, DefenseRole role) {
        Objects.requireNonNull(professionId, "professionId");
        Objects.requireNonNull(role, "role");
        var updated = new HashMap<>(professionRoles);
        updated.put(professionId, role);
        return new RolePolicy(updated, minimumHealthRatio);
    }

    public DefenseRole selectRole(VillagerProfile profile) {
        Objects.requireNonNull(profile, "profile");
        // A health ratio equal to the minimum still qualifies; e.g. 0.35 against the default 0.35
        // is not below it, so the villager goes on to the profession lookup.
        if (!profile.adult()
                || !profile.available()
                || profile.guardianDuty()
                || profile.routeFailed()
                || profile.healthRatio() < minimumHealthRatio) {
            return DefenseRole.CIVILIAN;
        }
        var selected = professionRoles.getOrDefault(profile.professionId(), DefenseRole.CIVILIAN);
        // Only combat roles demand equipment, so a mapped REPAIR role survives without it while
        // MELEE becomes CIVILIAN.
        if (selected.combatRole() && !profile.equipmentAvailable()) {
            return DefenseRole.CIVILIAN;
        }
        return selected;
    }

    public Map<String, DefenseRole> mappings() {
        return professionRoles;
    }
}
