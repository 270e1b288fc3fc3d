/*
 * Runs a forced full defence through recovery and back to NORMAL. Loans are returned, a damaged
 * wall is repaired and its resource is spent. A loan held by a villager who has vanished is kept
 * while the villager is absent for less than 1200 ticks, and is treated as lost after that. The
 * tick counts add up as follows: the threat at tick 0, 200 ticks to RECOVERY, 100 more to NORMAL,
 * then 1000 more before a second forced recovery.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.defmod.TestGame;
import com.example.defmod.block.entity.ArmoryRackBlockEntity;
import com.example.defmod.repair.RepairStatus;
import com.example.defmod.settlement.SettlementState;

import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class RecoveryTest {
    private final TestGame game = new TestGame();

    @Test
    void recoveryReturnsLoansMarksLostOnesRepairsAndEndsInNormal() throws Exception {
        class_1646 armorer = game.villager(class_3852.field_17052, 1, 0);
        class_1646 weaponsmith = game.villager(class_3852.field_17065, 2, 0);
        // Slots 0 and 1 hold the same weapon item, slot 2 an offhand item, and slot 3 four of the
        // repair resource.
        ArmoryRackBlockEntity rack = game.rack(new class_2338(0, 64, -3), new class_1799(class_1802.field_8371),
                new class_1799(class_1802.field_8371), new class_1799(class_1802.field_8255), new class_1799(class_1802.field_8118, 4));
        class_2338 wall = new class_2338(1, 64, 2);
        // The wall is placed before the defence, so its removal during the defence counts as
        // damage.
        game.world.method_8652(wall, class_2246.field_10161.method_9564(), 3);
        DefenseSettlement settlement = game.settlement();
        game.server.method_3734().execute(game.source(TestGame.MEETING_POINT, 2), "defensivemod force full_defence");
        game.tick(10); // the defenders borrow
        // The armorer takes two items and the weaponsmith one.
        assertEquals(3, rack.activeLoans().size());
        // The weaponsmith leaves the world still holding its loan, at tick 10.
        weaponsmith.discard();
        game.world.method_8652(wall, class_2246.field_10124.method_9564(), 3);
        // In the game, ServerWorldBlockChangeMixin makes this call from the world's onBlockChanged.
        ServerDefenseCoordinator.onBlockChanged(game.world, wall, class_2246.field_10161.method_9564(), class_2246.field_10124.method_9564());

        // 10 plus 190 makes 200 ticks since the forced threat, the point where the state turns to
        // RECOVERY.
        game.tick(190); // 200 ticks since the last threat
        assertEquals(SettlementState.RECOVERY, settlement.stateMachine().state());
        assertTrue(armorer.method_6047().method_7960() && armorer.method_6079().method_7960());
        assertTrue(rack.method_5438(0).method_31574(class_1802.field_8371) && rack.method_5438(2).method_31574(class_1802.field_8255));
        // The only loan left is the weaponsmith's, absent 190 ticks so far.
        assertEquals(1, rack.activeLoans().size()); // the weaponsmith is gone for less than 1200 ticks
        assertTrue(game.world.method_8320(wall).method_27852(class_2246.field_10161));
        // Rebuilding the wall used one of the four resources in slot 3.
        assertEquals(3, rack.method_5438(3).method_7947());
        assertEquals(RepairStatus.COMPLETED, settlement.pendingRepairs().values().iterator().next().status());

        // 100 ticks in RECOVERY bring the state back to NORMAL.
        game.tick(100);
        assertEquals(SettlementState.NORMAL, settlement.stateMachine().state());

        game.tick(1000);
        // By the end of the 10 ticks below, the weaponsmith has been gone 190 + 100 + 1000 + 10 =
        // 1300 ticks, more than 1200, so its loan closes as lost.
        game.server.method_3734().execute(game.source(TestGame.MEETING_POINT, 2), "defensivemod force recovery");
        game.tick(10);
        assertEquals(0, rack.activeLoans().size());
        // The lost item never came back, so its original slot 1 stays empty.
        assertTrue(rack.method_5438(1).method_7960());
    }
}
