/*
 * Checks what a modded client keeps per villager. Two villagers react to a zombie for 50 ticks
 * before any player is present. A player who connects after that receives both of their current
 * animations within 40 ticks. Later updates sent for one villager replace its stored state or
 * leave it, depending on the animations involved, and never touch the neighbour. Disconnecting
 * clears everything back to IDLE.
 */
package com.example.defmod.client;

import static com.example.defmod.animation.DefenseAnimation.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.defmod.TestGame;
import com.example.defmod.animation.ServerAnimationCoordinator;
import com.example.defmod.client.ClientDefenseStateStore.AnimationState;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

import org.junit.jupiter.api.Test;

class AnimationSyncTest {
    @Test
    void theModdedClientKeepsEachVillagersWinningAnimationUntilItDisconnects() {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        TestGame game = new TestGame();
        class_310 client = class_310.method_1551();
        class_1646 farmer = game.villager(class_3852.field_17051, 1, 1);
        class_1646 neighbour = game.villager(class_3852.field_17051, -1, -1);
        // The zombie's id is also the target that the MELEE_ATTACK update below carries.
        class_1642 zombie = game.spawn(new class_1642(class_1299.field_6051, game.world), 10, 10);
        // Fifty ticks with no player, so the animations begin before anyone tracks them.
        game.tick(50);
        // A late tracker gets both unchanged animations resent within 40 ticks, whatever their entity ids' stagger.
        game.player(2, 2).connect(client);
        game.tick(40);
        AnimationState withdraw = ClientDefenseStateStore.get(farmer.method_5628());
        assertEquals(WITHDRAW, withdraw.animation());
        long tick = withdraw.startTick();
        assertTrue(tick <= 50); // begun before the player joined
        assertEquals(withdraw, ClientDefenseStateStore.get(neighbour.method_5628()));

        ServerAnimationCoordinator.update(farmer, ALERT, tick + 1, zombie);
        // An ALERT sent while WITHDRAW holds leaves the stored state unchanged.
        assertEquals(withdraw, ClientDefenseStateStore.get(farmer.method_5628()));
        ServerAnimationCoordinator.update(farmer, MELEE_ATTACK, tick + 2, zombie);
        // MELEE_ATTACK replaces WITHDRAW and keeps the zombie's id as its target.
        assertEquals(new AnimationState(MELEE_ATTACK, tick + 2, zombie.method_5628()), ClientDefenseStateStore.get(farmer.method_5628()));
        ServerAnimationCoordinator.update(farmer, ALERT, tick + 2 + MELEE_ATTACK.durationTicks(), null);
        // An ALERT at tick + 2 + durationTicks is accepted and stored at tick + 14, so
        // MELEE_ATTACK lasts 12 ticks. A null target is stored as -1.
        assertEquals(new AnimationState(ALERT, tick + 14, -1), ClientDefenseStateStore.get(farmer.method_5628()));
        assertEquals(withdraw, ClientDefenseStateStore.get(neighbour.method_5628()));

        client.disconnect();
        // After disconnect any id reads IDLE, starting at 0, with target -1.
        assertEquals(new AnimationState(IDLE, 0, -1), ClientDefenseStateStore.get(farmer.method_5628()));
        assertEquals(IDLE, ClientDefenseStateStore.get(neighbour.method_5628()).animation());
    }
}
