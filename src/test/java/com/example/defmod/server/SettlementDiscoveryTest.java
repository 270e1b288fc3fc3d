/*
 * Checks how a new villager's settlement gets its anchor: the expected set shows a meeting point
 * winning over a home, and a home winning over the villager's own position.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.defmod.TestGame;

import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_4140;
import net.minecraft.class_4208;

import org.junit.jupiter.api.Test;

class SettlementDiscoveryTest {
    private final TestGame game = new TestGame();

    @Test
    void spawnedVillagerFoundsASettlementAtItsMeetingPointElseHomeElseGridAnchor() {
        class_2338 home = new class_2338(200, 70, 200);
        // The home given here is ignored, because the meeting point comes first.
        spawnVillager(TestGame.MEETING_POINT, new class_2338(9, 64, 9), 5, 5);
        spawnVillager(null, home, 190, 190);
        // With neither memory set, the position (-10, 130) is expected to give the anchor (-32,
        // 64, 160).
        spawnVillager(null, null, -10, 130);

        Set<class_2338> anchors = DefensiveWorldState.get(game.world).settlements().stream()
                .map(DefenseSettlement::anchor).collect(Collectors.toSet());
        // Comparing sets merges duplicate anchors, so the number of settlements is not checked
        // here.
        assertEquals(Set.of(TestGame.MEETING_POINT, home, new class_2338(-32, 64, 160)), anchors);
    }

    private void spawnVillager(class_2338 meetingPoint, class_2338 home, double x, double z) {
        class_1646 villager = new class_1646(class_1299.field_6077, game.world);
        if (meetingPoint != null) villager.method_18868().method_18878(class_4140.field_18440, class_4208.method_19443(game.world.method_27983(), meetingPoint));
        if (home != null) villager.method_18868().method_18878(class_4140.field_18438, class_4208.method_19443(game.world.method_27983(), home));
        game.spawn(villager, x, z);
    }
}
