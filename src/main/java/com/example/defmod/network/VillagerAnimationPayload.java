/*
 * Carries a DefenseAnimation for one entity id, together with a start tick and a target entity id,
 * to the client. write and read fix the field order, and CODEC wraps them under the
 * villager_animation id.
 */
package com.example.defmod.network;

import com.example.defmod.DefensiveMod;
import com.example.defmod.animation.DefenseAnimation;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public record VillagerAnimationPayload(
        int entityId,
        DefenseAnimation animation,
        long startTick,
        int targetEntityId
) implements class_8710 {
    public static final class_8710.class_9154<VillagerAnimationPayload> ID =
            new class_8710.class_9154<>(DefensiveMod.id("villager_animation"));

    public static final class_9139<class_9129, VillagerAnimationPayload> CODEC =
            class_8710.method_56484(
                    (payload, buffer) -> payload.write(buffer),
                    VillagerAnimationPayload::read
            );

    private void write(class_9129 buffer) {
        // The four fields go out in record order and read takes them back in that order;
        // reordering only one side breaks decoding.
        buffer.method_10804(entityId);
        buffer.method_10817(animation);
        buffer.method_10791(startTick);
        buffer.method_10804(targetEntityId);
    }

    private static VillagerAnimationPayload read(class_9129 buffer) {
        // The enum is rebuilt from DefenseAnimation.class, so the client needs the same constants
        // as the server.
        return new VillagerAnimationPayload(
                buffer.method_10816(),
                buffer.method_10818(DefenseAnimation.class),
                buffer.method_10792(),
                buffer.method_10816()
        );
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        // Returns the shared ID so that the codec registered for it is used for this payload.
        return ID;
    }
}
