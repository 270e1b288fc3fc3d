/*
 * At the end of class_963's method_62567, copies the defense animation recorded in
 * ClientDefenseStateStore for a class_1646 onto the class_10080 state that the same call fills, so
 * later model and feature code can read it from the state alone.
 */
package com.example.defmod.client.mixin;

import com.example.defmod.client.ClientDefenseStateStore;
import com.example.defmod.client.DefensiveRenderStateAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10080;
import net.minecraft.class_1646;
import net.minecraft.class_963;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Environment(EnvType.CLIENT)
@Mixin(class_963.class)
public abstract class VillagerEntityRendererMixin {
	@Inject(method = "method_62567(Lnet/minecraft/class_1646;Lnet/minecraft/class_10080;F)V", at = @At("TAIL"))
	private void defensivemod$updateDefenseState(class_1646 villager, class_10080 state, float tickDelta, CallbackInfo callbackInfo) {
		// The store is keyed on the villager's method_5628 value, and that same value is written
		// as the entity id so DefensiveArmsFeatureRenderer can fetch this villager again from the
		// client world.
		ClientDefenseStateStore.AnimationState animation = ClientDefenseStateStore.get(villager.method_5628());
		// This cast holds only because VillagerRenderStateMixin makes class_10080 implement
		// DefensiveRenderStateAccess; if that mixin were not applied it would throw
		// ClassCastException.
		DefensiveRenderStateAccess access = (DefensiveRenderStateAccess)state;
		access.defensivemod$setEntityId(villager.method_5628());
		access.defensivemod$setAnimation(animation.animation());
		access.defensivemod$setAnimationStartTick(animation.startTick());
	}
}
