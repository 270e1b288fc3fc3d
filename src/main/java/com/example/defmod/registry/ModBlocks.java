/*
 * Creates the mod's three blocks and passes each through one helper that forms its key from the
 * mod id and hands the built block to class_2378.method_39197. Everything happens in static field
 * initializers, which run in textual order the first time the class is touched, for instance from
 * initialize() or from another class reading a field. Each block's settings receive the same key
 * that the helper uses for registration, so the two cannot drift apart.
 */
package com.example.defmod.registry;

import com.example.defmod.DefensiveMod;
import com.example.defmod.content.ArmoryRackBlock;
import com.example.defmod.content.GuardPostBlock;
import com.example.defmod.content.ShelterMarkerBlock;

import java.util.function.Function;

import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2498;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModBlocks {
    public static final class_2248 GUARD_POST = register(
            "guard_post",
            key -> new GuardPostBlock(class_4970.class_2251.method_9637()
                    .method_63500(key)
                    .method_31710(class_3620.field_15996)
                    .method_9632(2.5F)
                    .method_9626(class_2498.field_11547)));

    public static final class_2248 SHELTER_MARKER = register(
            "shelter_marker",
            key -> new ShelterMarkerBlock(class_4970.class_2251.method_9637()
                    .method_63500(key)
                    .method_31710(class_3620.field_16024)
                    .method_9632(1.5F)
                    .method_9626(class_2498.field_11544)));

    /**
     * The cast succeeds only if register returns the ArmoryRackBlock the factory built; anything
     * else would throw ClassCastException during class initialization.
     */
    public static final ArmoryRackBlock ARMORY_RACK = (ArmoryRackBlock) register(
            "armory_rack",
            key -> new ArmoryRackBlock(class_4970.class_2251.method_9637()
                    .method_63500(key)
                    .method_31710(class_3620.field_16017)
                    .method_9632(3.0F)
                    .method_9626(class_2498.field_11547)));

    private ModBlocks() {
    }

    public static void initialize() {
        // Registration is complete once these static fields are initialized.
    }

    /**
     * The key is made before the block and passed into the factory because the settings chain
     * calls method_63500(key) while the block is being constructed.
     */
    private static class_2248 register(String path, Function<class_5321<class_2248>, class_2248> factory) {
        class_5321<class_2248> key = class_5321.method_29179(class_7924.field_41254, DefensiveMod.id(path));
        return class_2378.method_39197(class_7923.field_41175, key, factory.apply(key));
    }
}
