/*
 * Declares three point-of-interest types through Fabric's PointOfInterestHelper, each tied to one
 * ModBlocks block; the two numbers after each id are the helper's ticket count and search
 * distance. The shelter and armory ids differ from their block paths.
 */
package com.example.defmod.registry;

import com.example.defmod.DefensiveMod;

import net.fabricmc.fabric.api.object.builder.v1.world.poi.PointOfInterestHelper;
import net.minecraft.class_4158;

public final class ModPointsOfInterest {
    /**
     * Reading ModBlocks fields initializes ModBlocks first, so each block exists when passed.
     */
    public static final class_4158 GUARD_POST = PointOfInterestHelper.register(
            DefensiveMod.id("guard_post"),
            4,
            32,
            ModBlocks.GUARD_POST);
    public static final class_4158 SHELTER = PointOfInterestHelper.register(
            DefensiveMod.id("shelter"),
            32,
            48,
            ModBlocks.SHELTER_MARKER);
    public static final class_4158 ARMORY = PointOfInterestHelper.register(
            DefensiveMod.id("armory"),
            8,
            48,
            ModBlocks.ARMORY_RACK);

    private ModPointsOfInterest() {
    }

    public static void initialize() {
        // POI helper registration is complete once these static fields are initialized.
    }
}
