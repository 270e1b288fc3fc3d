/*
 * Checks the morning patrol in NORMAL. On a scan early in the day, armorers up to a limit of two
 * are sent to the nearest guard post, and other professions are not sent. The same scan later in
 * the day sends no one.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.defmod.TestGame;
import com.example.defmod.registry.ModBlocks;

import java.util.List;

import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class MorningPatrolTest {
    private final TestGame game = new TestGame();

    @Test
    void armorersUpToTheLimitWalkToTheNearestGuardPostOnlyEarlyInTheDay() {
        // Three armorers, one more than the number the assertion below expects to be sent.
        List<class_1646> armorers = List.of(game.villager(class_3852.field_17052, 1, 0),
                game.villager(class_3852.field_17052, 2, 0), game.villager(class_3852.field_17052, 3, 0));
        class_1646 farmer = game.villager(class_3852.field_17056, 4, 0);
        class_3222 player = game.player(0, -6);
        // The post at x = 10 is closer to the armorers than the one at x = -20.
        player.placeBlock(new class_2338(10, 64, 0), ModBlocks.GUARD_POST);
        player.placeBlock(new class_2338(-20, 64, 0), ModBlocks.GUARD_POST);

        game.tick(40); // the first NORMAL scan, at time of day 40
        class_2338 nearestPost = new class_2338(10, 64, 0);
        // Unsent armorers have a null target and are filtered out; the remaining targets are
        // turned into positions, so two entries mean exactly two armorers were sent.
        assertEquals(List.of(nearestPost, nearestPost), armorers.stream().map(villager -> villager.method_5942().targetPos())
                .filter(pos -> pos != null).map(class_2338::method_49638).toList());
        assertNull(farmer.method_5942().targetPos());

        // Drops the earlier targets, so any target seen after the next scan comes from that scan.
        armorers.forEach(villager -> villager.method_5942().method_6340());
        // 1760 plus the 40 ticks below puts the scan at time of day 1800, which is past the patrol
        // window.
        game.world.setTimeOfDay(1760);
        game.tick(40); // the next scan sees time of day 1800
        armorers.forEach(villager -> assertNull(villager.method_5942().targetPos()));
    }
}
