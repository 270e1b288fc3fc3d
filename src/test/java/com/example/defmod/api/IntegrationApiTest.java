/*
 * Checks two paths. A local distress report naming a player at once puts the settlement into
 * FULL_DEFENCE and records that player as hostile. After one tick, each villager's shelter move is
 * first offered to the registered navigation adapter. Only an ACCEPTED answer leaves the
 * villager's own navigation untouched; FAILED and NOT_HANDLED both fall back to navigating to the
 * meeting point. Registering the same adapter again is allowed, while a second, different adapter
 * is refused.
 */
package com.example.defmod.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.example.defmod.TestGame;
import com.example.defmod.server.DefenseSettlement;
import com.example.defmod.settlement.SettlementState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class IntegrationApiTest {
    private final TestGame game = new TestGame();

    @Test
    void distressEscalatesAndShelterMovesGoToTheAdapterWithVanillaFallback() {
        class_1646 accepted = game.villager(class_3852.field_17056, 2, 0);
        class_1646 failed = game.villager(class_3852.field_17056, -2, 0);
        class_1646 unhandled = game.villager(class_3852.field_17056, 0, 2);
        // A villager missing from the map gets NOT_HANDLED through getOrDefault below.
        Map<class_1646, RouteResult> answers = Map.of(accepted, RouteResult.ACCEPTED, failed, RouteResult.FAILED);
        List<MovementIntent> intents = new ArrayList<>();
        NavigationAdapter adapter = new NavigationAdapter() {
            public String capabilityVersion() { return "1"; }
            public RouteResult request(class_3218 world, class_1646 villager, MovementIntent intent) {
                intents.add(intent);
                return answers.getOrDefault(villager, RouteResult.NOT_HANDLED);
            }
        };
        DefensiveVillagersApi.registerNavigationAdapter(adapter);
        // A repeat registration of the same instance does not throw.
        DefensiveVillagersApi.registerNavigationAdapter(adapter);
        // Once an adapter is registered, a different one raises IllegalStateException.
        assertThrows(IllegalStateException.class, () -> DefensiveVillagersApi.registerNavigationAdapter(new NavigationAdapter() {
            public String capabilityVersion() { return "2"; }
            public RouteResult request(class_3218 world, class_1646 villager, MovementIntent intent) { return RouteResult.ACCEPTED; }
        }));

        class_3222 player = game.player(4, 4);
        DefensiveVillagersApi.reportLocalDistress(new LocalDistressSignal(game.world, accepted.method_5667(), player.method_5667(),
                accepted.method_24515(), game.world.method_8510(), Optional.empty()));
        DefenseSettlement settlement = game.settlement();
        assertEquals(SettlementState.FULL_DEFENCE, settlement.stateMachine().state());
        // The first key of hostilePlayers is the player named in the signal.
        assertEquals(player.method_5667(), settlement.hostilePlayers().keySet().iterator().next());

        game.tick(1);
        // One intent per villager, all three within that single tick.
        assertEquals(3, intents.size());
        // No shelter marker exists here, and every intent carries the meeting point as its target
        // with the numbers 0.65 and 1.5.
        intents.forEach(intent -> assertEquals(new MovementIntent(MovementIntentType.ENTER_SHELTER, Optional.empty(),
                Optional.of(TestGame.MEETING_POINT), 0.65, 1.5), intent));
        // The adapter took this move, so the villager's own navigation has no target. The other
        // two fall back to the meeting point.
        assertNull(accepted.method_5942().targetPos());
        assertEquals(TestGame.MEETING_POINT, class_2338.method_49638(failed.method_5942().targetPos()));
        assertEquals(TestGame.MEETING_POINT, class_2338.method_49638(unhandled.method_5942().targetPos()));
    }
}
