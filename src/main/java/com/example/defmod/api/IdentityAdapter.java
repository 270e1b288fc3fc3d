/*
 * Capability a companion mod supplies for guardian, trusted-adult and home lookups by villager
 * UUID; onDefenseEvent defaults to doing nothing, so implementers override it only to receive
 * events.
 */
package com.example.defmod.api;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public interface IdentityAdapter {
    String capabilityVersion();
    Optional<UUID> guardianFor(class_3218 world, UUID villagerId);
    List<UUID> trustedAdultsFor(class_3218 world, UUID childId);
    Optional<class_2338> ownedHomeFor(class_3218 world, UUID villagerId);
    default void onDefenseEvent(DefenseLifecycleEvent event) {}
}
