/*
 * Report of an aggressor harming a villager, passed in through
 * DefensiveVillagersApi.reportLocalDistress.
 */
package com.example.defmod.api;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public record LocalDistressSignal(class_3218 world, UUID victimId, UUID aggressorId,
        class_2338 position, long tick, Optional<UUID> witnessId) {
    public LocalDistressSignal {
        Objects.requireNonNull(world, "world");
        Objects.requireNonNull(victimId, "victimId");
        Objects.requireNonNull(aggressorId, "aggressorId");
        // position is replaced by its method_10062 result, so a null position throws
        // NullPointerException here; a null witnessId becomes Optional.empty().
        position = position.method_10062();
        witnessId = witnessId == null ? Optional.empty() : witnessId;
    }
}
