/*
 * Fixes the shared infrastructure block behaviour to the GUARD_POST type, so placing, removing or
 * using this block registers, unregisters or reports a guard post.
 */
package com.example.defmod.content;

import com.mojang.serialization.MapCodec;

import net.minecraft.class_2248;
import net.minecraft.class_4970;

public final class GuardPostBlock extends SettlementInfrastructureBlock {
    public static final MapCodec<GuardPostBlock> CODEC = method_54094(GuardPostBlock::new);

    public GuardPostBlock(class_4970.class_2251 settings) {
        super(InfrastructureType.GUARD_POST, settings);
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() {
        return CODEC;
    }
}
