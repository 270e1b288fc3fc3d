/*
 * Turns a ThreatContext into a ThreatAssessment by comparing weighted aggressor threat with
 * defender capacity. An active hostile player, an active raid or a raid participant that damaged a
 * victim short-circuits to a hard FULL_DEFENCE assessment, using fixed scores from tuning.
 * Otherwise the summed threat is graded against the tuning thresholds and against capacity.
 * Withdrawal is flagged when capacity is zero or threat exceeds one and a half times capacity.
 * Only active aggressors count, and only available defenders with a route and a combat role.
 */
package com.example.defmod.threat;

import com.example.defmod.config.DefenseTuning;
import com.example.defmod.settlement.SettlementState;

import java.util.Objects;

public final class ThreatEvaluator {
    private final DefenseTuning tuning;

    public ThreatEvaluator(DefenseTuning tuning) {
        this.tuning = Objects.requireNonNull(tuning, "tuning");
    }

    public ThreatAssessment evaluate(ThreatContext context) {
        Objects.requireNonNull(context, "context");
        double capacity = calculateCapacity(context);
        boolean hostilePlayer = context.aggressors().stream().anyMatch(aggressor ->
                aggressor.active() && aggressor.kind() == AggressorKind.HOSTILE_PLAYER);
        boolean raidDamage = context.aggressors().stream().anyMatch(aggressor ->
                aggressor.active()
                        && aggressor.kind() == AggressorKind.RAID_PARTICIPANT
                        && aggressor.victimDamaged());

        // A player attack is checked first, so it sets the reason even during a raid.
        if (hostilePlayer) {
            return hardAssessment(tuning.playerThreatScore(), capacity, "confirmed_player_attack");
        }
        if (context.activeRaid() || raidDamage) {
            return hardAssessment(
                    tuning.raidThreatScore(),
                    capacity,
                    context.activeRaid() ? "active_raid" : "raid_participant_damaged_villager"
            );
        }

        double threat = calculateThreat(context);
        // With no active aggressor and no child-risk bonus the score is 0, and the NORMAL result
        // lets the state machine start its all-clear cooldown.
        if (threat <= 0.0) {
            return new ThreatAssessment(0.0, capacity, SettlementState.NORMAL, false, false,
                    "no_active_aggressor");
        }

        // Example: capacity 4 and threat 6.5 give 6.5 > 6.0, so withdrawal is flagged.
        boolean withdrawal = capacity <= 0.0 || threat > capacity * 1.5;
        // A failed local containment recommends full defence with withdrawal whatever the numbers
        // are.
        if (context.localContainmentFailed()) {
            return new ThreatAssessment(threat, capacity, SettlementState.FULL_DEFENCE, false, true,
                    "local_containment_failed");
        }
        // Exceeding capacity alone is enough, even below the full-defence threshold.
        if (threat >= tuning.fullDefenceThreshold() || threat > capacity) {
            return new ThreatAssessment(threat, capacity, SettlementState.FULL_DEFENCE, false, withdrawal,
                    threat > capacity ? "threat_exceeds_capacity" : "full_defence_threshold");
        }
        if (threat >= tuning.localAlertThreshold()) {
            return new ThreatAssessment(threat, capacity, SettlementState.LOCAL_SKIRMISH, false, false,
                    "manageable_local_threat");
        }
        // Any positive threat below the local threshold still recommends at least LOCAL_ALERT.
        return new ThreatAssessment(threat, capacity, SettlementState.LOCAL_ALERT, false, false,
                "low_confidence_local_threat");
    }

    private ThreatAssessment hardAssessment(double threat, double capacity, String reason) {
        // Uses the same withdrawal rule as normal grading, but with the fixed tuned score.
        return new ThreatAssessment(threat, capacity, SettlementState.FULL_DEFENCE, true,
                capacity <= 0.0 || threat > capacity * 1.5, reason);
    }

    private double calculateThreat(ThreatContext context) {
        double score = 0.0;
        for (AggressorSnapshot aggressor : context.aggressors()) {
            if (!aggressor.active()) {
                continue;
            }
            // Ranges from 0.5 at zero health to 1.5 at full health.
            double healthFactor = 0.5 + aggressor.healthRatio();
            // Distance bands: up to 8 gives 1.5, up to 24 gives 1.2, anything beyond gives 1.0.
            double proximityFactor = aggressor.distanceToVulnerable() <= 8.0
                    ? 1.5
                    : (aggressor.distanceToVulnerable() <= 24.0 ? 1.2 : 1.0);
            double damageFactor = aggressor.victimDamaged() ? 1.35 : 1.0;
            // Example: weight 2, multiplier 1, full health (1.5), distance 5 (1.5) and a damaged
            // victim (1.35) give 2 × 1 × 1.5 × 1.5 × 1.35 = 6.075.
            score += aggressor.baseWeight()
                    * Math.max(0.1, aggressor.dangerMultiplier())
                    * healthFactor
                    * proximityFactor
                    * damageFactor;
        }
        if (context.childAtImmediateRisk()) {
            score += tuning.childRiskBonus();
        }
        return score;
    }

    private double calculateCapacity(ThreatContext context) {
        double capacity = 0.0;
        for (DefenderSnapshot defender : context.defenders()) {
            // Filters by combatRole, while TargetAssignmentPlanner filters by frontLineRole.
            if (!defender.available() || !defender.routeAvailable() || !defender.role().combatRole()) {
                continue;
            }
            double equipmentFactor = 0.5 + defender.equipmentQuality();
            // Example: weight 2, health 0.5 and equipment 1.0 give 2 × 0.5 × 1.5 = 1.5.
            capacity += defender.role().capacityWeight() * defender.healthRatio() * equipmentFactor;
        }
        // Each reachable golem adds a fixed tuned capacity regardless of its health.
        capacity += context.reachableGolems() * tuning.reachableGolemCapacity();
        return capacity;
    }
}
