/*
 * Draws a second pair of arms for a class_10080 state that carries a non-IDLE defense animation,
 * posing them by animation and elapsed progress and attaching the villager's two held stacks. The
 * animation picks the pose branch, the start tick and world time give progress, and the entity id
 * fetches the live class_1646 for its items. Both class_630 parts are built once in the
 * constructor and re-posed on every call, so they are shared state across every villager this
 * instance draws.
 */
package com.example.defmod.client.render;

import com.example.defmod.animation.DefenseAnimation;
import com.example.defmod.client.DefensiveRenderStateAccess;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10080;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_5603;
import net.minecraft.class_5605;
import net.minecraft.class_5606;
import net.minecraft.class_5609;
import net.minecraft.class_620;
import net.minecraft.class_630;
import net.minecraft.class_759;
import net.minecraft.class_7833;
import net.minecraft.class_811;
import net.minecraft.class_963;

@Environment(EnvType.CLIENT)
public final class DefensiveArmsFeatureRenderer extends class_3887<class_10080, class_620> {
	private final class_963 renderer;
	private final class_759 heldItemRenderer;
	private final class_630 leftArm;
	private final class_630 rightArm;

	/**
	 * Builds two free-standing parts on a 64x64 layout, each a 4x12x4 box with UV origin 44,22:
	 * the right one at x -5, the left at x +5 with method_32096 added to its builder.
	 */
	public DefensiveArmsFeatureRenderer(class_963 renderer, class_759 heldItemRenderer) {
		super(renderer);
		this.renderer = renderer;
		this.heldItemRenderer = heldItemRenderer;
		class_5609 modelData = new class_5609();
		modelData.method_32111().method_32117(
			"right_arm",
			class_5606.method_32108().method_32101(44, 22).method_32098(-2.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new class_5605(0.0F)),
			class_5603.method_32090(-5.0F, 2.0F, 0.0F)
		);
		modelData.method_32111().method_32117(
			"left_arm",
			class_5606.method_32108().method_32101(44, 22).method_32096().method_32098(-2.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, new class_5605(0.0F)),
			class_5603.method_32090(5.0F, 2.0F, 0.0F)
		);
		// The arms are fetched back by the same names they were added under, so renaming one side
		// means changing both places.
		class_630 root = modelData.method_32111().method_32112(64, 64);
		this.rightArm = root.method_32086("right_arm");
		this.leftArm = root.method_32086("left_arm");
	}

	@Override
	public void method_4199(class_4587 matrices, class_4597 vertexConsumers, int light, class_10080 state, float limbAngle, float limbDistance) {
		DefensiveRenderStateAccess access = (DefensiveRenderStateAccess)state;
		DefenseAnimation animation = access.defensivemod$getAnimation();
		// IDLE states are left to the model's own arms, and a set field_53333 also skips all
		// drawing here.
		if (animation == DefenseAnimation.IDLE || state.field_53333) {
			return;
		}
		// Runs on both parts before posing because applyPose writes field_3675 in only four
		// branches, and the parts are shared by every villager this renderer draws.
		this.rightArm.method_41923();
		this.leftArm.method_41923();
		float progress = this.animationProgress(access, animation);
		// Squared distance beyond 64 blocks counts as distant
		this.applyPose(animation, progress, state.field_53332 > 4096.0D);
		class_2960 texture = this.renderer.method_4151(state);
		class_4588 consumer = vertexConsumers.getBuffer(this.method_17165().method_23500(texture));
		this.rightArm.method_22698(matrices, consumer, light, class_4608.field_21444);
		this.leftArm.method_22698(matrices, consumer, light, class_4608.field_21444);
		// Held items come from the live entity, not the state, so they are drawn only while
		// client.field_1687 is non-null and the stored id resolves to a class_1646; otherwise just
		// the bare arms appear.
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null) {
			return;
		}
		class_1297 entity = client.field_1687.method_8469(access.defensivemod$getEntityId());
		if (entity instanceof class_1646 villager) {
			this.renderItem(villager, villager.method_6047(), this.rightArm, false, matrices, vertexConsumers, light);
			this.renderItem(villager, villager.method_6079(), this.leftArm, true, matrices, vertexConsumers, light);
		}
	}

	/**
	 * Elapsed ticks since the start tick over durationTicks, passed to method_15363 with bounds 0
	 * and 1; a 20-tick animation started at tick 100 gives 10/20 = 0.5 at tick 110. A duration of
	 * 0 or less returns 0 without dividing, and with no client world time equals the start tick,
	 * so progress is 0.
	 */
	private float animationProgress(DefensiveRenderStateAccess access, DefenseAnimation animation) {
		class_310 client = class_310.method_1551();
		long time = client.field_1687 == null ? access.defensivemod$getAnimationStartTick() : client.field_1687.method_8510();
		return animation.durationTicks() <= 0
			? 0.0F
			: class_3532.method_15363((float)(time - access.defensivemod$getAnimationStartTick()) / animation.durationTicks(), 0.0F, 1.0F);
	}

	/**
	 * Every branch sets field_3654 for both arms; wave is method_15374 of progress times pi and
	 * drives the attack swing, e.g. wave 1 puts the right arm's field_3654 at -1.15 - 1.35 = -2.5
	 * and its field_3675 at -0.2 + 0.35 = 0.15.
	 */
	private void applyPose(DefenseAnimation animation, float progress, boolean distant) {
		float wave = class_3532.method_15374(progress * (float)Math.PI);
		this.rightArm.field_3654 = -0.25F;
		this.leftArm.field_3654 = -0.25F;
		switch (animation) {
			case MELEE_ATTACK, HEAVY_ATTACK -> {
				this.rightArm.field_3654 = -1.15F - wave * 1.35F;
				this.rightArm.field_3675 = -0.2F + wave * 0.35F;
				this.leftArm.field_3654 = -0.65F;
			}
			case SHIELD_READY, SHIELD_BLOCK, SHIELDED_RETREAT -> {
				this.leftArm.field_3654 = -1.25F;
				this.leftArm.field_3675 = 0.45F;
				this.rightArm.field_3654 = -0.75F;
			}
			case BOW_AIM, BOW_RELEASE, CROSSBOW_AIM, CROSSBOW_FIRE, CROSSBOW_RELOAD -> {
				this.rightArm.field_3654 = -1.35F;
				this.leftArm.field_3654 = -1.35F;
				this.rightArm.field_3675 = -0.25F;
				this.leftArm.field_3675 = 0.55F;
			}
			case CLOSE_ESCORT, GUIDING_GESTURE, PROTECTIVE_STANCE -> {
				this.rightArm.field_3654 = -0.85F;
				this.rightArm.field_3675 = -0.3F;
				this.leftArm.field_3654 = -0.35F;
			}
			case WITHDRAW, DISENGAGE, GOLEM_REGROUP, LOW_HEALTH_MOVE, RANGED_RETREAT -> {
				this.rightArm.field_3654 = 0.45F;
				this.leftArm.field_3654 = 0.45F;
			}
			case SUPPORT_ACTION, ARMORY_INTERACTION, EQUIP, RETURN_EQUIPMENT, REPAIR, INSPECT_DAMAGE -> {
				this.rightArm.field_3654 = -0.95F + wave * 0.25F;
				this.leftArm.field_3654 = -0.7F;
			}
			case CHILD_DANGER, GUARDIAN_SEARCH, REUNION, REASSURANCE, ALL_CLEAR, RALLY, LOCAL_ALARM, ALERT -> {
				// A distant villager holds this arm at -0.55; a near one at wave 1 reaches -0.80.
				this.rightArm.field_3654 = -0.55F - (distant ? 0.0F : wave * 0.25F);
				this.leftArm.field_3654 = -0.35F;
			}
			// Covers any animation not listed above; IDLE never gets here because method_4199
			// returns before posing.
			default -> {
				this.rightArm.field_3654 = -0.55F;
				this.leftArm.field_3654 = -0.55F;
			}
		}
	}

	/**
	 * An empty stack draws nothing. Otherwise the arm's transform is applied, the item moved 0.05
	 * in x (positive for left, negative for right), 0.58 in y and -0.05 in z, then turned -90
	 * degrees about field_40714 before heldItemRenderer draws it with the side's class_811 value
	 * and the left flag.
	 */
	private void renderItem(
		class_1646 villager,
		class_1799 stack,
		class_630 arm,
		boolean left,
		class_4587 matrices,
		class_4597 vertexConsumers,
		int light
	) {
		if (stack.method_7960()) {
			return;
		}
		matrices.method_22903();
		arm.method_22703(matrices);
		matrices.method_22904(left ? 0.05D : -0.05D, 0.58D, -0.05D);
		matrices.method_22907(class_7833.field_40714.rotationDegrees(-90.0F));
		this.heldItemRenderer.method_3233(
			villager,
			stack,
			left ? class_811.field_4323 : class_811.field_4320,
			left,
			matrices,
			vertexConsumers,
			light
		);
		// Pairs with method_22903 above, so the arm transform, offset and rotation stay within
		// this call.
		matrices.method_22909();
	}
}
