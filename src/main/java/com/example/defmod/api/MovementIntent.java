/*
 * Validated request a NavigationAdapter receives to move a villager toward an entity, a position
 * or both.
 */
package com.example.defmod.api;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;

public record MovementIntent(MovementIntentType type, Optional<UUID> targetEntityId, Optional<class_2338> targetPosition, double speed, double completionRange) {
    public MovementIntent {
        Objects.requireNonNull(type, "type");
        targetEntityId = targetEntityId == null ? Optional.empty() : targetEntityId;
        targetPosition = targetPosition == null ? Optional.empty() : targetPosition.map(class_2338::method_10062);
        // A null Optional counts as empty, so at least one target must actually be present.
        if (targetEntityId.isEmpty() && targetPosition.isEmpty()) throw new IllegalArgumentException("movement intent needs an entity or position target");
        // NaN and infinities fail isFinite; speed 0.0 throws while a completionRange of 0.0 is
        // allowed.
        if (!Double.isFinite(speed) || speed <= 0.0D || !Double.isFinite(completionRange) || completionRange < 0.0D) {
            throw new IllegalArgumentException("invalid movement speed or completion range");
        }
    }
}
