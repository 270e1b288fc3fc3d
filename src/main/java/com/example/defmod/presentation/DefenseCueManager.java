/*
 * Fires world calls at a settlement's anchor when its state changes, choosing the calls by the new
 * state. Repeats for the same settlement and state are limited to one per 40 ticks. The last cue
 * tick for each pair lives in a static map shared by every world and settlement.
 */
package com.example.defmod.presentation;

import com.example.defmod.server.DefenseSettlement;
import com.example.defmod.settlement.SettlementState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public final class DefenseCueManager {
    /**
     * Keying on the target state lets a settlement's different transitions cue independently: an
     * alert at tick 100 does not delay a full defence at tick 110.
     */
    private record CueKey(UUID settlementId, SettlementState state) {
    }

    private static final Map<CueKey, Long> LAST_CUES = new HashMap<>();
    private static final long COOLDOWN_TICKS = 40L;

    public static void onTransition(
            class_3218 world,
            DefenseSettlement settlement,
            SettlementState from,
            SettlementState to,
            long tick
    ) {
        // A transition to the same state produces nothing and leaves the cooldown untouched.
        if (from == to) {
            return;
        }

        CueKey key = new CueKey(settlement.id(), to);

        // The default of Long.MIN_VALUE / 2 keeps tick - previous from overflowing. With
        // Long.MIN_VALUE itself, tick 0 minus it would wrap to a negative value and suppress the
        // first cue.
        long previous = LAST_CUES.getOrDefault(
                key,
                Long.MIN_VALUE / 2L
        );

        // Suppressed cues do not refresh the timestamp: after a cue at tick 100, a repeat at 130
        // is skipped (30 < 40) but one at 140 plays.
        if (tick - previous < COOLDOWN_TICKS) {
            return;
        }

        // The tick is stored before the switch, so even a state that falls to default starts a
        // cooldown.
        LAST_CUES.put(key, tick);

        class_2338 anchor = settlement.anchor();

        // Each listed branch calls method_8396 at the anchor with two float arguments. Only the
        // alert, full-defence and normal branches also call method_65096 with points offset from
        // the anchor, a count and three spreads.
        switch (to) {
            case LOCAL_ALERT, LOCAL_SKIRMISH -> {
                world.method_8396(
                        null,
                        anchor,
                        class_3417.field_15008,
                        class_3419.field_15254,
                        0.8F,
                        1.15F
                );

                // Adding 0.5 to the first and third coordinates centres the point on the anchor
                // block, and 1.2 raises it above.
                world.method_65096(
                        class_2398.field_11231,
                        anchor.method_10263() + 0.5D,
                        anchor.method_10264() + 1.2D,
                        anchor.method_10260() + 0.5D,
                        3,
                        0.5D,
                        0.3D,
                        0.5D,
                        0.0D
                );
            }

            // Full defence uses a higher point (1.5), a count of 8 instead of 3 and wider spreads
            // than the alert branch.
            case FULL_DEFENCE -> {
                world.method_8396(
                        null,
                        anchor,
                        class_3417.field_17265,
                        class_3419.field_15245,
                        1.3F,
                        0.8F
                );

                world.method_65096(
                        class_2398.field_11231,
                        anchor.method_10263() + 0.5D,
                        anchor.method_10264() + 1.5D,
                        anchor.method_10260() + 0.5D,
                        8,
                        1.0D,
                        0.5D,
                        1.0D,
                        0.0D
                );
            }

            case WITHDRAWAL -> {
                world.method_8396(
                        null,
                        anchor,
                        class_3417.field_15008,
                        class_3419.field_15254,
                        1.0F,
                        0.65F
                );
            }

            case RECOVERY -> {
                world.method_8396(
                        null,
                        anchor,
                        class_3417.field_14823,
                        class_3419.field_15245,
                        0.8F,
                        1.0F
                );
            }

            case NORMAL -> {
                world.method_8396(
                        null,
                        anchor,
                        class_3417.field_14815,
                        class_3419.field_15254,
                        0.9F,
                        1.1F
                );

                world.method_65096(
                        class_2398.field_11211,
                        anchor.method_10263() + 0.5D,
                        anchor.method_10264() + 1.2D,
                        anchor.method_10260() + 0.5D,
                        5,
                        0.8D,
                        0.4D,
                        0.8D,
                        0.0D
                );
            }

            // A state without a branch gets nothing beyond its stored cooldown tick.
            default -> {
            }
        }
    }

    private DefenseCueManager() {
    }
}
