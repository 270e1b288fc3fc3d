/*
 * Places, uses and breaks the mod's three infrastructure blocks near a settlement to check how
 * they register. A villager at (1, 1) makes the settlement. Placing a guard post, shelter marker
 * and armory rack records each position under its InfrastructureType. Using a post reports which
 * settlement it serves and its state. Using a rack opens a container backed by the rack itself.
 * Breaking a block removes its registration, and a marker far from any settlement reports that no
 * settlement is near.
 */
package com.example.defmod.content;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.defmod.TestGame;
import com.example.defmod.registry.ModBlocks;
import com.example.defmod.server.DefenseSettlement;

import java.util.Set;

import net.minecraft.class_1707;
import net.minecraft.class_2338;
import net.minecraft.class_3222;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class InfrastructureBlocksTest {
    private final TestGame game = new TestGame();

    @Test
    void placingUsingAndBreakingRegistersShowsAndUnregisters() {
        // A single villager is enough for game.settlement() to find a settlement for the placed
        // blocks to join.
        game.villager(class_3852.field_17051, 1, 1);
        class_3222 player = game.player(0, -6);
        class_2338 post = new class_2338(5, 64, 0), shelter = new class_2338(-5, 64, 0), rack = new class_2338(0, 64, -4);
        player.placeBlock(post, ModBlocks.GUARD_POST);
        player.placeBlock(shelter, ModBlocks.SHELTER_MARKER);
        player.placeBlock(rack, ModBlocks.ARMORY_RACK);
        DefenseSettlement settlement = game.settlement();
        // Positions are stored as the value method_10063 returns for them, so the expected sets
        // are built the same way.
        assertEquals(Set.of(post.method_10063()), settlement.infrastructure(InfrastructureType.GUARD_POST));
        assertEquals(Set.of(shelter.method_10063()), settlement.infrastructure(InfrastructureType.SHELTER));
        assertEquals(Set.of(rack.method_10063()), settlement.infrastructure(InfrastructureType.ARMORY));

        player.useBlock(post);
        // The message carries only the first 8 characters of the settlement id's string form,
        // followed by the current state.
        assertEquals("GUARD_POST serves settlement " + settlement.id().toString().substring(0, 8) + ", now NORMAL",
                player.messages.getLast().getString());
        player.useBlock(rack);
        class_1707 menu = (class_1707) player.currentScreenHandler;
        // The open menu works on the rack's own block entity, not on a copy, so items moved in the
        // menu change the rack directly.
        assertSame(game.world.method_8321(rack), menu.getInventory());
        // Three rows give 27 slots, the same as the inventory size checked next.
        assertEquals(3, menu.getRows());
        assertEquals(27, menu.getInventory().method_5439());

        // Breaking the block is enough to unregister it; the other two types are not touched.
        player.breakBlock(shelter);
        assertEquals(Set.of(), settlement.infrastructure(InfrastructureType.SHELTER));

        // A marker set without a player placing it (as /setblock does), far from any settlement.
        class_2338 far = new class_2338(500, 64, 500);
        game.world.method_8652(far, ModBlocks.SHELTER_MARKER.method_9564(), 3);
        // A marker that was never registered still answers when used, with a message instead of a
        // settlement id.
        player.useBlock(far);
        assertEquals("No settlement is near enough", player.messages.getLast().getString());
    }
}
