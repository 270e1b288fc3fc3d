/*
 * Chooses the anchor that identifies a villager's settlement: the position in its meeting memory,
 * else the one in its home memory, each used only when it lies in the current world. Otherwise it
 * uses the center of a 64-wide grid cell around the villager. Other positions take the anchor of
 * the nearest matching villager within a box grown by 48, or fall back to the grid.
 */
package com.example.defmod.server;

import java.util.Comparator;

import net.minecraft.class_1309;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_3218;
import net.minecraft.class_4140;

public final class SettlementLocator {
    private static final int FALLBACK_GRID_SIZE = 64;

    public static class_2338 anchorFor(class_3218 world, class_1646 villager) {
        var memories = villager.method_18868();
        var meeting = memories.method_18904(class_4140.field_18440);
        // A memory from another world is ignored, so the search moves on to the next candidate.
        if (meeting.isPresent() && meeting.get().comp_2207().equals(world.method_27983())) {
            return meeting.get().comp_2208().method_10062();
        }
        var home = memories.method_18904(class_4140.field_18438);
        if (home.isPresent() && home.get().comp_2207().equals(world.method_27983())) {
            return home.get().comp_2208().method_10062();
        }
        return gridAnchor(villager.method_24515());
    }

    public static class_2338 anchorForInfrastructure(class_3218 world, class_2338 pos) {
        return world.method_8390(class_1646.class, new class_238(pos).method_1014(48.0), class_1309::method_5805).stream()
                .min(Comparator.comparingDouble(villager -> villager.method_5707(pos.method_46558())))
                .map(villager -> anchorFor(world, villager))
                .orElseGet(() -> gridAnchor(pos));
    }

    private static class_2338 gridAnchor(class_2338 pos) {
        // floorDiv rounds toward negative infinity, so negative coordinates land in the right
        // cell; e.g. x = -1 gives -64 + 32 = -32, and x = 100 gives 64 + 32 = 96, with y kept as
        // given.
        int x = Math.floorDiv(pos.method_10263(), FALLBACK_GRID_SIZE) * FALLBACK_GRID_SIZE + FALLBACK_GRID_SIZE / 2;
        int z = Math.floorDiv(pos.method_10260(), FALLBACK_GRID_SIZE) * FALLBACK_GRID_SIZE + FALLBACK_GRID_SIZE / 2;
        return new class_2338(x, pos.method_10264(), z);
    }

    private SettlementLocator() {
    }
}
