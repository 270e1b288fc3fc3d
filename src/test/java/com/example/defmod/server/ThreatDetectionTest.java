/*
 * Drives a settlement's state machine in two ways: by ticking the test game with zombies near two
 * villagers, and by feeding one ThreatAssessment straight into the machine. In both cases the
 * recorded history shows the state rising stage by stage rather than jumping.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.example.defmod.TestGame;
import com.example.defmod.settlement.SettlementState;
import com.example.defmod.settlement.SettlementStateMachine;
import com.example.defmod.settlement.TransitionRecord;
import com.example.defmod.threat.ThreatAssessment;

import java.util.List;

import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class ThreatDetectionTest {
    private final TestGame game = new TestGame();

    @Test
    void zombieNearTheVillageRaisesTheStateAsThreatAndCapacitySay() {
        class_1646 weaponsmith = game.villager(class_3852.field_17065, 2, 0);
        weaponsmith.method_5673(class_1304.field_6173, new class_1799(class_1802.field_8371));
        class_1646 farmer = game.villager(class_3852.field_17056, -2, 0);
        class_1642 zombie = game.spawn(new class_1642(class_1299.field_6051, game.world), 0, 6);
        DefenseSettlement settlement = game.settlement();

        // Thirty-nine ticks with a zombie six blocks away leave the state at NORMAL; the fortieth
        // tick raises the alert.
        game.tick(39);
        assertEquals(SettlementState.NORMAL, settlement.stateMachine().state());
        game.tick(1);
        assertEquals(SettlementState.LOCAL_ALERT, settlement.stateMachine().state());
        // On the alert both villagers look at the zombie, whatever their profession or held item.
        assertSame(zombie, weaponsmith.method_5988().lookTarget());
        assertSame(zombie, farmer.method_5988().lookTarget());
        // The alert is also announced at the meeting point, by the last sound and by particles at
        // (0.5, 65.2, 0.5).
        assertEquals(TestGame.MEETING_POINT, game.world.sounds.getLast().pos());
        assertSame(class_3417.field_15008, game.world.sounds.getLast().sound());
        class_3218.Particles particles = game.world.particles.getLast();
        assertEquals(List.of(0.5, 65.2, 0.5), List.of(particles.x(), particles.y(), particles.z()));

        // Ten more ticks with the zombie still present turn the alert into a skirmish.
        game.tick(10);
        assertEquals(SettlementState.LOCAL_SKIRMISH, settlement.stateMachine().state());
        game.spawn(new class_1642(class_1299.field_6051, game.world), 0, -6);
        game.tick(10);
        // A second zombie on the other side brings full defence within ten ticks, and the history
        // lists exactly the three steps, in order.
        assertEquals(List.of(SettlementState.LOCAL_ALERT, SettlementState.LOCAL_SKIRMISH, SettlementState.FULL_DEFENCE),
                settlement.stateMachine().history().stream().map(TransitionRecord::to).toList());
    }

    @Test
    void withdrawalAdviceBelowFullDefenceClimbsOneStageAtATime() {
        game.villager(class_3852.field_17056, 0, 0);
        SettlementStateMachine machine = game.settlement().stateMachine();
        // The same assessment is applied at ticks 1 to 4. The four calls give three transitions,
        // passing through LOCAL_ALERT and LOCAL_SKIRMISH before WITHDRAWAL.
        ThreatAssessment beyondCapacity = new ThreatAssessment(4, 1, SettlementState.LOCAL_SKIRMISH, false, true, "threat_exceeds_capacity");
        for (long tick = 1; tick <= 4; tick++) {
            machine.applyAssessment(beyondCapacity, tick);
        }
        assertEquals(List.of(SettlementState.LOCAL_ALERT, SettlementState.LOCAL_SKIRMISH, SettlementState.WITHDRAWAL),
                machine.history().stream().map(TransitionRecord::to).toList());
    }
}
