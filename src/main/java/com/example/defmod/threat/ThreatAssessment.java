/*
 * ThreatEvaluator's verdict: scores, recommended phase and escalation flags read by
 * SettlementStateMachine.
 */
package com.example.defmod.threat;

import com.example.defmod.settlement.SettlementState;

public record ThreatAssessment(
        double threatScore,
        double defenceCapacity,
        SettlementState recommendedState,
        boolean hardEscalation,
        boolean withdrawalRecommended,
        String reason
) {
}
