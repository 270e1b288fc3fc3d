/*
 * Holds the pose each villager is playing and pushes it to the players tracking that villager.
 * update accepts or refuses a request by priority, then decides whether to send a
 * VillagerAnimationPayload. Both static maps keep a villager's entries until remove is called.
 */
package com.example.defmod.animation;

import com.example.defmod.network.VillagerAnimationPayload;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1646;
import net.minecraft.class_3222;

public final class ServerAnimationCoordinator {
    private static final Map<UUID, ActiveAnimation> ACTIVE = new HashMap<>();
    private static final Map<UUID, Long> LAST_UPDATE_TICKS = new HashMap<>();

    public static void update(class_1646 villager, DefenseAnimation requested, long tick, class_1297 target) {
        ActiveAnimation current = ACTIVE.get(villager.method_5667());
        boolean currentActive = current != null && tick < current.startTick() + current.animation().durationTicks();
        // Only a strictly higher priority blocks, so an equal one replaces the current pose; a
        // refused request returns before LAST_UPDATE_TICKS is written.
        if (currentActive && current.animation().priority() > requested.priority()) return;
        int targetId = target == null ? -1 : target.method_5628();
        boolean changed = current == null || current.animation() != requested || current.targetEntityId() != targetId;
        // An unchanged request keeps the original start tick, so repeating it does not restart the
        // duration.
        ActiveAnimation next = changed ? new ActiveAnimation(requested, tick, targetId) : current;
        ACTIVE.put(villager.method_5667(), next);
        // Long.MIN_VALUE / 2 gives a first call a huge gap, forcing a send, without the overflow
        // subtracting Long.MIN_VALUE would cause.
        long sinceLastUpdate = tick - LAST_UPDATE_TICKS.getOrDefault(villager.method_5667(), Long.MIN_VALUE / 2);
        LAST_UPDATE_TICKS.put(villager.method_5667(), tick);
        // Resend periodically (staggered per villager) so late trackers stay in sync
        if (changed || Math.floorMod(tick - villager.method_5628(), 40) < sinceLastUpdate) {
            VillagerAnimationPayload payload = new VillagerAnimationPayload(villager.method_5628(), next.animation(), next.startTick(), next.targetEntityId());
            for (class_3222 player : PlayerLookup.tracking(villager)) {
                if (ServerPlayNetworking.canSend(player, VillagerAnimationPayload.ID)) ServerPlayNetworking.send(player, payload);
            }
        }
    }

    public static void remove(class_1646 villager) { ACTIVE.remove(villager.method_5667()); LAST_UPDATE_TICKS.remove(villager.method_5667()); }
    private record ActiveAnimation(DefenseAnimation animation, long startTick, int targetEntityId) {}
    private ServerAnimationCoordinator() {}
}
