/*
 * One villager defender. ThreatEvaluator uses it for capacity and TargetAssignmentPlanner for
 * assignment. Health and equipment are ratios checked to lie within 0 to 1 inclusive.
 */
package com.example.defmod.threat;

import com.example.defmod.role.DefenseRole;

import java.util.Objects;
import java.util.UUID;

public record DefenderSnapshot(
        UUID villagerId,
        DefenseRole role,
        double healthRatio,
        double equipmentQuality,
        boolean routeAvailable,
        boolean available
) {
    public DefenderSnapshot {
        Objects.requireNonNull(villagerId, "villagerId");
        Objects.requireNonNull(role, "role");
        validateRatio(healthRatio, "healthRatio");
        validateRatio(equipmentQuality, "equipmentQuality");
    }

    private static void validateRatio(double value, String name) {
        if (!Double.isFinite(value) || value < 0.0 || value > 1.0) {
            throw new IllegalArgumentException(name + " must be between 0 and 1");
        }
    }
}
