/*
 * Fixes the shared infrastructure block behaviour to the SHELTER type. CODEC is built by
 * method_54094 from the constructor reference and is returned from method_53969.
 */
package com.example.defmod.content;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public final class ShelterMarkerBlock extends SettlementInfrastructureBlock {
    public static final MapCodec<ShelterMarkerBlock> CODEC = method_54094(ShelterMarkerBlock::new);

    public ShelterMarkerBlock(class_4970.class_2251 settings) {
        super(InfrastructureType.SHELTER, settings);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }
}
