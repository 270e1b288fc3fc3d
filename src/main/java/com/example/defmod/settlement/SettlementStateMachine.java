/*
 * Tracks a settlement's defence phase across ticks and moves it in response to ThreatAssessment
 * results, checking each non-forced move against a fixed allow-list. applyAssessment is the main
 * entry point. It records the latest tick a threat was seen, then picks a staged target so that
 * changes pass through intermediate phases: NORMAL first goes to LOCAL_ALERT, and an all-clear
 * leads to RECOVERY only after a cooldown. Leaving RECOVERY for NORMAL needs an explicit
 * completeRecovery call, because applyAssessment never makes that move. Real changes go into a
 * bounded history; no-change results are returned but not stored.
 */
package com.example.defmod.settlement;

import com.example.defmod.config.DefenseTuning;
import com.example.defmod.threat.ThreatAssessment;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class SettlementStateMachine {
    /**
     * Non-forced transitions must appear here; forced ones from hard escalation and force() skip
     * this check.
     */
    private static final Map<SettlementState, EnumSet<SettlementState>> ALLOWED = allowedTransitions();

    private final DefenseTuning tuning;
    /**
     * Holds only real state changes, oldest first, and is capped at
     * tuning.maximumTransitionHistory() by remember().
     */
    private final Deque<TransitionRecord> history = new ArrayDeque<>();
    private SettlementState state;
    /**
     * Changes only when the state really changes, not when the same state is re-entered.
     */
    private long enteredAtTick;
    /**
     * Latest tick with a non-NORMAL recommendation; the all-clear cooldown is measured from it.
     */
    private long lastThreatTick;
    /**
     * Updated by real transitions and same-state transitions, but not by the unchanged() results
     * that applyAssessment returns directly.
     */
    private String transitionReason;

    public SettlementStateMachine(DefenseTuning tuning, long initialTick) {
        this(tuning, SettlementState.NORMAL, initialTick, initialTick, "initial_state", List.of());
    }

    private SettlementStateMachine(
            DefenseTuning tuning,
            SettlementState state,
            long enteredAtTick,
            long lastThreatTick,
            String transitionReason,
            List<TransitionRecord> restoredHistory
    ) {
        this.tuning = Objects.requireNonNull(tuning, "tuning");
        this.state = Objects.requireNonNull(state, "state");
        this.enteredAtTick = enteredAtTick;
        this.lastThreatTick = lastThreatTick;
        this.transitionReason = Objects.requireNonNull(transitionReason, "transitionReason");
        // Restored records pass through remember(), so a saved history longer than the current
        // maximum keeps only its newest entries.
        restoredHistory.forEach(this::remember);
    }

    public static SettlementStateMachine restore(
            DefenseTuning tuning,
            SettlementState state,
            long enteredAtTick,
            long lastThreatTick,
            String reason,
            List<TransitionRecord> history
    ) {
        // The given state is taken as is, without checking it against the allow-list.
        return new SettlementStateMachine(tuning, state, enteredAtTick, lastThreatTick, reason, history);
    }

    public TransitionRecord applyAssessment(ThreatAssessment assessment, long tick) {
        Objects.requireNonNull(assessment, "assessment");
        if (assessment.recommendedState() != SettlementState.NORMAL) {
            // Math.max stops an out-of-order tick from moving the cooldown start backwards.
            lastThreatTick = Math.max(lastThreatTick, tick);
        }

        // Hard escalation wins over every other rule, including a withdrawal recommendation on the
        // same assessment and an ongoing RECOVERY or WITHDRAWAL.
        if (assessment.hardEscalation()) {
            return transition(SettlementState.FULL_DEFENCE, tick, assessment.reason(), true);
        }

        if (assessment.recommendedState() == SettlementState.NORMAL) {
            if (state == SettlementState.NORMAL) {
                return unchanged(tick, assessment.reason());
            }
            // While recovering, a NORMAL recommendation changes nothing; only completeRecovery or
            // a returning threat moves on from here.
            if (state == SettlementState.RECOVERY) {
                return unchanged(tick, "recovery_in_progress");
            }
            // Example: lastThreatTick 100 and a cooldown of 200 ticks keep the state at tick 250
            // (150 < 200); at tick 300 it moves to RECOVERY.
            long cooldown = tick - lastThreatTick;
            if (cooldown < tuning.recoveryCooldownTicks()) {
                return unchanged(tick, "waiting_for_all_clear_cooldown");
            }
            return transition(SettlementState.RECOVERY, tick, "verified_all_clear", false);
        }

        // A threat during recovery re-enters at LOCAL_ALERT unless full defence is recommended,
        // even if a skirmish or withdrawal was suggested.
        if (state == SettlementState.RECOVERY) {
            SettlementState staged = assessment.recommendedState() == SettlementState.FULL_DEFENCE
                    ? SettlementState.FULL_DEFENCE
                    : SettlementState.LOCAL_ALERT;
            return transition(staged, tick, "threat_returned:" + assessment.reason(), false);
        }

        // Withdrawal is reached only from LOCAL_SKIRMISH or FULL_DEFENCE; from lower phases it
        // climbs one step per assessment, e.g. NORMAL goes to LOCAL_ALERT, then LOCAL_SKIRMISH,
        // then WITHDRAWAL.
        if (assessment.withdrawalRecommended()) {
            if (state == SettlementState.WITHDRAWAL) {
                return unchanged(tick, "withdrawal_continues:" + assessment.reason());
            }
            if (state == SettlementState.LOCAL_SKIRMISH || state == SettlementState.FULL_DEFENCE) {
                return transition(SettlementState.WITHDRAWAL, tick, assessment.reason(), false);
            }
            SettlementState staged = assessment.recommendedState() == SettlementState.FULL_DEFENCE
                    ? SettlementState.FULL_DEFENCE
                    : (state == SettlementState.LOCAL_ALERT ? SettlementState.LOCAL_SKIRMISH : SettlementState.LOCAL_ALERT);
            return transition(staged, tick, assessment.reason(), false);
        }

        // Once withdrawal is no longer recommended, the settlement falls back to FULL_DEFENCE
        // rather than straight to the recommended lower phase.
        if (state == SettlementState.WITHDRAWAL) {
            return transition(SettlementState.FULL_DEFENCE, tick, "withdrawal_ended:" + assessment.reason(), false);
        }
        // FULL_DEFENCE never steps down to a local phase; it leaves only through WITHDRAWAL, or
        // through RECOVERY after the all-clear cooldown.
        if (state == SettlementState.FULL_DEFENCE && assessment.recommendedState() != SettlementState.FULL_DEFENCE) {
            return unchanged(tick, "full_defence_held_until_all_clear:" + assessment.reason());
        }
        // From NORMAL a local threat always starts at LOCAL_ALERT, so a skirmish recommendation
        // needs a second assessment.
        if (state == SettlementState.NORMAL && assessment.recommendedState() != SettlementState.FULL_DEFENCE) {
            return transition(SettlementState.LOCAL_ALERT, tick, "local_threat_detected", false);
        }

        // Remaining cases include moving between LOCAL_ALERT and LOCAL_SKIRMISH, and any jump to a
        // recommended FULL_DEFENCE.
        return transition(assessment.recommendedState(), tick, assessment.reason(), false);
    }

    /**
     * The caller decides when recovery is over; calling this in any other state throws.
     */
    public TransitionRecord completeRecovery(long tick) {
        if (state != SettlementState.RECOVERY) {
            throw new IllegalStateException("Recovery can only complete from RECOVERY");
        }
        return transition(SettlementState.NORMAL, tick, "recovery_complete", false);
    }

    /**
     * Skips the allow-list; forcing the current state only replaces the reason.
     */
    public TransitionRecord force(SettlementState target, long tick, String reason) {
        return transition(target, tick, "forced:" + reason, true);
    }

    private TransitionRecord transition(SettlementState target, long tick, String reason, boolean forced) {
        Objects.requireNonNull(target, "target");
        Objects.requireNonNull(reason, "reason");
        // Re-entering the same state keeps enteredAtTick and adds nothing to history.
        if (target == state) {
            transitionReason = reason;
            return unchanged(tick, reason);
        }
        // Every state has an entry in ALLOWED, so the lookup never misses.
        if (!forced && !ALLOWED.get(state).contains(target)) {
            throw new IllegalStateException("Illegal settlement transition " + state + " -> " + target);
        }

        // Built before the state field changes so that it captures both the old and the new state.
        TransitionRecord record = new TransitionRecord(state, target, tick, reason);
        state = target;
        enteredAtTick = tick;
        transitionReason = reason;
        remember(record);
        return record;
    }

    private TransitionRecord unchanged(long tick, String reason) {
        // Its from and to states are equal, and transitionReason and history are left untouched.
        return new TransitionRecord(state, state, tick, reason);
    }

    private void remember(TransitionRecord record) {
        history.addLast(record);
        // With a maximum of 3, adding a fourth record drops the oldest one.
        while (history.size() > tuning.maximumTransitionHistory()) {
            history.removeFirst();
        }
    }

    public SettlementState state() {
        return state;
    }

    public long enteredAtTick() {
        return enteredAtTick;
    }

    public long lastThreatTick() {
        return lastThreatTick;
    }

    public String transitionReason() {
        return transitionReason;
    }

    public List<TransitionRecord> history() {
        // Returns an immutable snapshot in oldest-first order.
        return List.copyOf(history);
    }

    private static Map<SettlementState, EnumSet<SettlementState>> allowedTransitions() {
        Map<SettlementState, EnumSet<SettlementState>> transitions = new EnumMap<>(SettlementState.class);
        transitions.put(SettlementState.NORMAL, EnumSet.of(
                SettlementState.LOCAL_ALERT,
                SettlementState.FULL_DEFENCE
        ));
        transitions.put(SettlementState.LOCAL_ALERT, EnumSet.of(
                SettlementState.NORMAL,
                SettlementState.LOCAL_SKIRMISH,
                SettlementState.FULL_DEFENCE,
                SettlementState.RECOVERY
        ));
        transitions.put(SettlementState.LOCAL_SKIRMISH, EnumSet.of(
                SettlementState.LOCAL_ALERT,
                SettlementState.FULL_DEFENCE,
                SettlementState.WITHDRAWAL,
                SettlementState.RECOVERY
        ));
        // Neither FULL_DEFENCE nor WITHDRAWAL lists LOCAL_ALERT or LOCAL_SKIRMISH, so
        // de-escalation must go through RECOVERY.
        transitions.put(SettlementState.FULL_DEFENCE, EnumSet.of(
                SettlementState.WITHDRAWAL,
                SettlementState.RECOVERY
        ));
        transitions.put(SettlementState.WITHDRAWAL, EnumSet.of(
                SettlementState.FULL_DEFENCE,
                SettlementState.RECOVERY
        ));
        transitions.put(SettlementState.RECOVERY, EnumSet.of(
                SettlementState.NORMAL,
                SettlementState.LOCAL_ALERT,
                SettlementState.FULL_DEFENCE
        ));
        return Map.copyOf(transitions);
    }
}
