/*
 * Saves a world with two settlements and a rack on loan, damages the saved data, and loads it into
 * a new world. The loaded state is checked against the original. One settlement's Id is removed,
 * so it is skipped on load. The other loses the Id of one of its two pending repairs. The
 * surviving settlement must keep its id, state, hostile player, infrastructure, danger memory and
 * its one valid repair. The rack's slots and active loans must also match.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.defmod.TestGame;
import com.example.defmod.block.entity.ArmoryRackBlockEntity;
import com.example.defmod.content.InfrastructureType;
import com.example.defmod.memory.DangerRecord;
import com.example.defmod.settlement.SettlementState;

import java.util.Set;

import net.minecraft.class_1282;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class SaveAndLoadTest {
    private final TestGame game = new TestGame();

    @Test
    void settlementsAndRacksComeBackAndMalformedEntriesAreSkipped() {
        class_1646 armorer = game.villager(class_3852.field_17052, 1, 0);
        class_2338 rackPos = new class_2338(0, 64, -3);
        // Slot 0 holds one weapon item, slot 1 holds 3 of another item.
        ArmoryRackBlockEntity rack = game.rack(rackPos, new class_1799(class_1802.field_8371), new class_1799(class_1802.field_8229, 3));
        // A villager 200 blocks away in each direction forms a second settlement, so the save
        // holds two entries.
        game.spawn(new class_1646(class_1299.field_6077, game.world), 200, 200); // a second settlement, at its grid anchor
        class_3222 attacker = game.player(0, -8);
        // Damage from the player makes that player hostile and starts the defence.
        armorer.method_64397(game.world, new class_1282(attacker), 1.0F);
        game.tick(1); // FULL_DEFENCE: the armorer borrows the sword
        // Two wall positions are each placed, cleared and reported, which queues two pending
        // repairs.
        for (int x = 3; x <= 4; x++) {
            class_2338 pos = new class_2338(x, 64, 3);
            game.world.method_8652(pos, class_2246.field_10161.method_9564(), 3);
            game.world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            // In the game, ServerWorldBlockChangeMixin makes this call from the world's onBlockChanged.
            ServerDefenseCoordinator.onBlockChanged(game.world, pos, class_2246.field_10161.method_9564(), class_2246.field_10124.method_9564());
        }
        DefenseSettlement before = game.settlement();

        class_2487 saved = game.world.save();
        // Walks down the saved data to the list of settlement entries.
        class_2499 entries = saved.method_10562("data").method_10562("defensivemod_settlements").method_10562("data").method_10554("Settlements", 10);
        for (int i = 0; i < entries.size(); i++) {
            class_2487 entry = entries.method_10602(i);
            // The far settlement loses its Id; the meeting-point settlement loses only the Id of
            // its first pending repair.
            if (entry.method_10537("Anchor") != TestGame.MEETING_POINT.method_10063()) entry.method_10551("Id");
            else entry.method_10554("PendingRepairs", 10).method_10602(0).method_10551("Id");
        }
        // A fresh world built from the changed data, so nothing carries over from the world in
        // memory.
        class_3218 loaded = new class_3218(new MinecraftServer(), saved);

        DefensiveWorldState state = DefensiveWorldState.get(loaded);
        // The entry without an Id was skipped, leaving only the meeting-point settlement.
        assertEquals(1, state.settlements().size());
        DefenseSettlement after = state.settlements().iterator().next();
        assertEquals(before.id(), after.id());
        assertEquals(SettlementState.FULL_DEFENCE, after.stateMachine().state());
        assertEquals(Set.of(attacker.method_5667()), after.hostilePlayers().keySet());
        assertEquals(Set.of(rackPos.method_10063()), after.infrastructure(InfrastructureType.ARMORY));
        DangerRecord memory = after.dangerMemory().active(1).getFirst();
        assertEquals(attacker.method_5667(), memory.aggressorId());
        assertEquals(1, after.pendingRepairs().size());
        // The one surviving repair equals one of the two repairs recorded before saving.
        assertTrue(before.pendingRepairs().containsValue(after.pendingRepairs().values().iterator().next()));

        ArmoryRackBlockEntity loadedRack = (ArmoryRackBlockEntity) loaded.method_8321(rackPos);
        // Slot 0 is empty because its item is still on loan to the armorer.
        assertTrue(loadedRack.method_5438(0).method_7960());
        assertTrue(loadedRack.method_5438(1).method_31574(class_1802.field_8229) && loadedRack.method_5438(1).method_7947() == 3);
        assertEquals(Set.copyOf(rack.activeLoans()), Set.copyOf(loadedRack.activeLoans()));
        // The single loan is the armorer's.
        assertEquals(1, loadedRack.activeLoans().size());
    }
}
