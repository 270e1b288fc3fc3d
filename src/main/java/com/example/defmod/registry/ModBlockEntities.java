/*
 * Builds a block entity type for ArmoryRackBlockEntity, bound to the ModBlocks.ARMORY_RACK block,
 * and hands it to class_2378.method_10230 under the mod id armory_rack while the class
 * initializes.
 */
package com.example.defmod.registry;

import com.example.defmod.DefensiveMod;
import com.example.defmod.block.entity.ArmoryRackBlockEntity;

import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.class_2378;
import net.minecraft.class_2591;
import net.minecraft.class_7923;

public final class ModBlockEntities {
    /**
     * Reading ModBlocks.ARMORY_RACK here forces ModBlocks to initialize first, so the block exists
     * before this type is built.
     */
    public static final class_2591<ArmoryRackBlockEntity> ARMORY_RACK = class_2378.method_10230(
            class_7923.field_41181,
            DefensiveMod.id("armory_rack"),
            FabricBlockEntityTypeBuilder.create(ArmoryRackBlockEntity::new, ModBlocks.ARMORY_RACK).build());

    private ModBlockEntities() {
    }

    /**
     * Has no body; calling it loads the class, which runs the field initializer above.
     */
    public static void initialize() {
        // BlockEntityType registration is complete at object creation.
    }
}
