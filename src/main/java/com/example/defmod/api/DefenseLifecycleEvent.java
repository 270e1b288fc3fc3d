/*
 * Immutable record of a settlement defense state change, handed to the registered IdentityAdapter
 * through DefensiveVillagersApi.emit.
 */
package com.example.defmod.api;

import com.example.defmod.settlement.SettlementState;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_3218;

public record DefenseLifecycleEvent(class_3218 world, UUID settlementId, SettlementState state, String reason, Optional<UUID> hostilePlayerId, long tick) {
    public DefenseLifecycleEvent {
        Objects.requireNonNull(world, "world");
        Objects.requireNonNull(settlementId, "settlementId");
        Objects.requireNonNull(state, "state");
        Objects.requireNonNull(reason, "reason");
        // A null hostile player becomes Optional.empty(), while the other checked fields throw
        // NullPointerException when null; tick is not checked.
        hostilePlayerId = hostilePlayerId == null ? Optional.empty() : hostilePlayerId;
    }
}
