/*
 * Holds tag keys built by class_6862.method_40092 from a registry key and a mod-scoped id: four
 * over entity types (class_1299), five over items and one over blocks. Creating a key adds nothing
 * to a registry and lists no members; which entries belong comes from whatever tag data uses these
 * ids. The class has no initialize method, so its fields are built on first access.
 */
package com.example.defmod.registry;

import com.example.defmod.DefensiveMod;

import net.minecraft.class_1299;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_6862;
import net.minecraft.class_7924;

public final class ModTags {
    /**
     * The first four keys all use class_7924.field_41266.
     */
    public static final class_6862<class_1299<?>> AGGRESSORS = class_6862.method_40092(
            class_7924.field_41266,
            DefensiveMod.id("aggressors"));
    public static final class_6862<class_1299<?>> HIGH_THREAT_AGGRESSORS = class_6862.method_40092(
            class_7924.field_41266,
            DefensiveMod.id("high_threat_aggressors"));
    public static final class_6862<class_1299<?>> IGNORED_ENTITIES = class_6862.method_40092(
            class_7924.field_41266,
            DefensiveMod.id("ignored_entities"));
    public static final class_6862<class_1299<?>> ALLIED_ENTITIES = class_6862.method_40092(
            class_7924.field_41266,
            DefensiveMod.id("allied_entities"));
    /**
     * These five use class_7924.field_41197, the same registry key ModItems uses for its item
     * keys.
     */
    public static final class_6862<class_1792> DEFENSIVE_WEAPONS = class_6862.method_40092(
            class_7924.field_41197,
            DefensiveMod.id("defensive_weapons"));
    public static final class_6862<class_1792> DEFENSIVE_SHIELDS = class_6862.method_40092(
            class_7924.field_41197,
            DefensiveMod.id("defensive_shields"));
    public static final class_6862<class_1792> RANGED_WEAPONS = class_6862.method_40092(
            class_7924.field_41197,
            DefensiveMod.id("ranged_weapons"));
    public static final class_6862<class_1792> RANGED_AMMUNITION = class_6862.method_40092(
            class_7924.field_41197,
            DefensiveMod.id("ranged_ammunition"));
    public static final class_6862<class_1792> SUPPORT_SUPPLIES = class_6862.method_40092(
            class_7924.field_41197,
            DefensiveMod.id("support_supplies"));
    /**
     * Built on class_7924.field_41254, the key ModBlocks uses for its block keys; nothing here
     * tests a block against it.
     */
    public static final class_6862<class_2248> REPAIRABLE_BLOCKS = class_6862.method_40092(
            class_7924.field_41254,
            DefensiveMod.id("repairable_blocks"));

    private ModTags() {
    }
}
