/*
 * Adds three fields to class_10080 and exposes them through DefensiveRenderStateAccess, so values
 * written by VillagerEntityRendererMixin travel with the state to VillagerResemblingModelMixin and
 * DefensiveArmsFeatureRenderer. The accessors are plain reads and writes with no checks.
 */
package com.example.defmod.client.mixin;

import com.example.defmod.animation.DefenseAnimation;
import com.example.defmod.client.DefensiveRenderStateAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10080;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Environment(EnvType.CLIENT)
@Mixin(class_10080.class)
public abstract class VillagerRenderStateMixin implements DefensiveRenderStateAccess {
	/**
	 * Stays -1 until VillagerEntityRendererMixin writes a real id.
	 */
	@Unique
	private int defensivemod$entityId = -1;

	/**
	 * Starting at IDLE means a state that was never filled keeps the model's own arm part and gets
	 * no extra arms drawn.
	 */
	@Unique
	private DefenseAnimation defensivemod$animation = DefenseAnimation.IDLE;

	/**
	 * Defaults to 0 and only matters with a non-IDLE animation, where progress is the world time
	 * minus this value.
	 */
	@Unique
	private long defensivemod$animationStartTick;

	@Override
	public int defensivemod$getEntityId() {
		return defensivemod$entityId;
	}

	@Override
	public void defensivemod$setEntityId(int entityId) {
		defensivemod$entityId = entityId;
	}

	@Override
	public DefenseAnimation defensivemod$getAnimation() {
		return defensivemod$animation;
	}

	@Override
	public void defensivemod$setAnimation(DefenseAnimation animation) {
		defensivemod$animation = animation;
	}

	@Override
	public long defensivemod$getAnimationStartTick() {
		return defensivemod$animationStartTick;
	}

	@Override
	public void defensivemod$setAnimationStartTick(long tick) {
		defensivemod$animationStartTick = tick;
	}
}
