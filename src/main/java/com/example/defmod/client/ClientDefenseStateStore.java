/*
 * Keeps the latest animation received for each entity id in a static map on the client. accept
 * overwrites any earlier entry for that entity. get returns IDLE at tick 0 with target -1 for an
 * unknown id, without storing that default. clear empties the map.
 */
package com.example.defmod.client;

import com.example.defmod.animation.DefenseAnimation;
import com.example.defmod.network.VillagerAnimationPayload;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class ClientDefenseStateStore {
    /**
     * Keyed by entity id, so one entity has at most one current animation.
     */
    private static final Map<Integer, AnimationState> ANIMATIONS = new HashMap<>();

    private ClientDefenseStateStore() {
    }

    public static void accept(VillagerAnimationPayload payload) {
        ANIMATIONS.put(payload.entityId(), new AnimationState(payload.animation(), payload.startTick(), payload.targetEntityId()));
    }

    public static AnimationState get(int entityId) {
        return ANIMATIONS.getOrDefault(entityId, new AnimationState(DefenseAnimation.IDLE, 0L, -1));
    }

    public static void clear() {
        ANIMATIONS.clear();
    }

    @Environment(EnvType.CLIENT)
    public record AnimationState(DefenseAnimation animation, long startTick, int targetEntityId) {
    }
}
