/*
 * Checks who counts as an attacker of a settlement's villager. A hit from a golem or from a player
 * in spectator mode leaves the settlement untouched. A hit from an ordinary player at once raises
 * full defence, marks that player as hostile and tells the registered identity adapter.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.defmod.TestGame;
import com.example.defmod.api.DefenseLifecycleEvent;
import com.example.defmod.api.DefensiveVillagersApi;
import com.example.defmod.api.IdentityAdapter;
import com.example.defmod.settlement.SettlementState;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1299;
import net.minecraft.class_1439;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class VillagerAttackedTest {
    private final TestGame game = new TestGame();
    /**
     * Filled by the adapter's onDefenseEvent. JUnit makes a new test instance for each method, so
     * the list starts empty in each test.
     */
    private final List<DefenseLifecycleEvent> events = new ArrayList<>();

    @Test
    void playerAttackEscalatesAtOnceWhileGolemOrSpectatorDamageChangesNothing() {
        // The adapter answers every identity query with nothing and only records events, so the
        // outcome rests on the settlement's own handling.
        DefensiveVillagersApi.registerIdentityAdapter(new IdentityAdapter() {
            public String capabilityVersion() { return "1"; }
            public Optional<UUID> guardianFor(class_3218 world, UUID villagerId) { return Optional.empty(); }
            public List<UUID> trustedAdultsFor(class_3218 world, UUID childId) { return List.of(); }
            public Optional<class_2338> ownedHomeFor(class_3218 world, UUID villagerId) { return Optional.empty(); }
            public void onDefenseEvent(DefenseLifecycleEvent event) { events.add(event); }
        });
        class_1646 villager = game.villager(class_3852.field_17056, 1, 1);
        DefenseSettlement settlement = game.settlement();
        class_3222 spectator = game.player(3, 3);
        spectator.setSpectator(true);

        // Asserting that the hit lands shows that the unchanged state below does not come from a
        // missed attack.
        assertTrue(game.spawn(new class_1439(class_1299.field_6147, game.world), 2, 2).method_6121(game.world, villager));
        assertTrue(spectator.method_6121(game.world, villager));
        assertEquals(SettlementState.NORMAL, settlement.stateMachine().state());
        assertTrue(settlement.dangerMemory().active(0).isEmpty() && settlement.hostilePlayers().isEmpty() && events.isEmpty());

        class_3222 player = game.player(3, 0);
        // No tick runs between the hit and the checks, so escalation happens within the attack
        // itself.
        player.method_6121(game.world, villager);
        assertEquals(SettlementState.FULL_DEFENCE, settlement.stateMachine().state());
        // Copying the key set into a list and comparing it with a one-element list checks that
        // this player is the only hostile one.
        assertEquals(List.of(player.method_5667()), List.copyOf(settlement.hostilePlayers().keySet()));
        assertEquals(player.method_5667(), settlement.dangerMemory().active(0).getFirst().aggressorId());
        assertEquals(SettlementState.FULL_DEFENCE, events.getFirst().state());
        assertEquals(Optional.of(player.method_5667()), events.getFirst().hostilePlayerId());
        assertEquals(settlement.id(), events.getFirst().settlementId());
    }
}
