/*
 * After class_620's method_62123 has posed the model from a class_10080 state, sets
 * field_55117.field_3665 from the defense animation carried on that state. It is true only for
 * IDLE, so every other animation turns it off while DefensiveArmsFeatureRenderer draws its own
 * arms.
 */
package com.example.defmod.client.mixin;

import com.example.defmod.animation.DefenseAnimation;
import com.example.defmod.client.DefensiveRenderStateAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10080;
import net.minecraft.class_620;
import net.minecraft.class_630;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_620.class)
public abstract class VillagerResemblingModelMixin {
	@Shadow
	@Final
	private class_630 field_55117;

	/**
	 * Injecting at TAIL makes this assignment win over anything the method set on field_3665
	 * earlier; it is recomputed on each call, so a state that returns to IDLE sets it back to
	 * true.
	 */
	@Inject(method = "method_62123(Lnet/minecraft/class_10080;)V", at = @At("TAIL"))
	private void defensivemod$hideCrossedArms(class_10080 state, CallbackInfo callbackInfo) {
		DefenseAnimation animation = ((DefensiveRenderStateAccess)state).defensivemod$getAnimation();
		// The crossed arms are only shown while no defense animation is playing
		field_55117.field_3665 = animation == DefenseAnimation.IDLE;
	}
}
