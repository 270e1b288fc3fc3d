/*
 * Armory kind of settlement infrastructure that also owns a block entity. Its codec rebuilds the
 * block from settings alone. method_10123 gives each placed rack an ArmoryRackBlockEntity, the
 * inventory that VillageExample and TestGame stock. On the server, using the block opens that
 * entity for the player instead of running the superclass behaviour.
 */
package com.example.defmod.content;

import com.example.defmod.block.entity.ArmoryRackBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2343;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public final class ArmoryRackBlock extends SettlementInfrastructureBlock implements class_2343 {
    public static final MapCodec<ArmoryRackBlock> CODEC = method_54094(ArmoryRackBlock::new);

    public ArmoryRackBlock(class_4970.class_2251 settings) {
        super(InfrastructureType.ARMORY, settings);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new ArmoryRackBlockEntity(pos, state);
    }

    // The rack opens its inventory in place of the status line.
    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        // Both checks must pass. On the client, or when the entity at pos is missing or of another
        // type, the superclass handling runs instead.
        if (world instanceof class_3218 && world.method_8321(pos) instanceof ArmoryRackBlockEntity rack) {
            player.method_17355(rack);
            // Returns right after opening, so the superclass handling never runs for a server-side
            // rack.
            return class_1269.field_52422;
        }
        return super.method_55766(state, world, pos, player, hit);
    }
}
