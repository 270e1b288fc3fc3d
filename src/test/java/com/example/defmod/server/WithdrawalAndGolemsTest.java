/*
 * Sets up two villagers, three zombies, two golems, a player and a shelter marker. It then walks
 * the settlement through full defence and withdrawal, checking whom each golem targets and where
 * the villagers head as defenders fall.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.defmod.TestGame;
import com.example.defmod.registry.ModBlocks;
import com.example.defmod.settlement.SettlementState;

import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1439;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3222;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class WithdrawalAndGolemsTest {
    private final TestGame game = new TestGame();

    @Test
    void golemsTakeOnAggressorsAndVillagersFallBackToAGolemThenToShelter() {
        List<class_1646> villagers = List.of(game.villager(class_3852.field_17051, 0, 2), game.villager(class_3852.field_17051, 0, -2));
        class_1642 nearZombie = zombie(4, 2);
        zombie(5, 0);
        zombie(4, -2);
        class_1439 golem = game.spawn(new class_1439(class_1299.field_6147, game.world), 6, 4);
        class_1439 golemByPlayer = game.spawn(new class_1439(class_1299.field_6147, game.world), -12, 0);
        class_3222 player = game.player(-10, 0);
        // The marker block at (-20, 64, 10) has its centre at (-19.5, 10.5), which is the heading
        // checked at the end.
        player.placeBlock(new class_2338(-20, 64, 10), ModBlocks.SHELTER_MARKER);

        // A player's hit on a villager raises full defence after a single tick.
        villagers.getFirst().method_64397(game.world, new class_1282(player), 2.0F);
        game.tick(1);
        assertEquals(SettlementState.FULL_DEFENCE, game.settlement().stateMachine().state());
        // The golem near the zombies fights the nearest one without anger. The golem beside the
        // player turns on the player and holds anger against the player's UUID.
        assertEquals(nearZombie, golem.getTarget());
        assertNull(golem.getAngryAt());
        assertEquals(player, golemByPlayer.getTarget());
        assertEquals(player.method_5667(), golemByPlayer.getAngryAt());

        // The player and one golem fall: three zombies are now more than one golem can hold.
        player.method_64397(game.world, new class_1282(nearZombie), 20.0F);
        golemByPlayer.method_64397(game.world, new class_1282(nearZombie), 100.0F);
        game.tick(10);
        // With one golem still standing, the villagers drop their targets and head to x 8.5, z
        // 4.5.
        assertEquals(SettlementState.WITHDRAWAL, game.settlement().stateMachine().state());
        for (class_1646 villager : villagers) {
            assertNull(villager.getTarget());
            assertHeading(villager, 8.5, 4.5);
        }

        // Once the last golem falls, the state stays at WITHDRAWAL and the villagers turn to the
        // shelter marker instead.
        golem.method_64397(game.world, new class_1282(nearZombie), 100.0F);
        game.tick(10);
        assertEquals(SettlementState.WITHDRAWAL, game.settlement().stateMachine().state());
        for (class_1646 villager : villagers) assertHeading(villager, -19.5, 10.5);
    }

    private class_1642 zombie(double x, double z) {
        return game.spawn(new class_1642(class_1299.field_6051, game.world), x, z);
    }

    private static void assertHeading(class_1646 villager, double x, double z) {
        // Compares only x and z of the navigation target, using exact double equality.
        class_243 destination = villager.method_5942().targetPos();
        assertEquals(x, destination.field_1352);
        assertEquals(z, destination.field_1350);
    }
}
