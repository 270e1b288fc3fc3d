/*
 * Capability supplying optional type and culture string identifiers for a villager; either lookup
 * may return empty.
 */
package com.example.defmod.api;

import java.util.Optional;

import net.minecraft.class_1646;

public interface VillagerTypesAdapter {
    String capabilityVersion();
    Optional<String> villagerTypeId(class_1646 villager);
    Optional<String> cultureId(class_1646 villager);
}
