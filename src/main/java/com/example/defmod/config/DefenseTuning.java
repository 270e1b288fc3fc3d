/*
 * Immutable set of threat scores, thresholds, cooldowns and limits, filled in this order by
 * DefensiveConfig.tuning().
 */
package com.example.defmod.config;

public record DefenseTuning(
        double playerThreatScore,
        double raidThreatScore,
        double localAlertThreshold,
        double fullDefenceThreshold,
        double childRiskBonus,
        double reachableGolemCapacity,
        long recoveryCooldownTicks,
        long dangerMemoryTtlTicks,
        int maximumTransitionHistory,
        int maximumDangerMemories) {
}
