/*
 * Pairs a new loan's reservation UUID with the stack that borrowFirst took from the rack.
 */
package com.example.defmod.block.entity;

import java.util.UUID;

import net.minecraft.class_1799;

public record BorrowedArmoryStack(UUID reservationId, class_1799 stack) {
}
