/*
 * Checks both command nodes against a real dispatcher. reload re-reads a config file written after
 * a settlement already exists, and the new values reach that settlement's tuning. force moves the
 * settlement nearest the source, leaves the world state dirty and reports the shortened id. A
 * source too far away gets an error and a result of 0. A level-0 source cannot run force, and the
 * state stays unchanged.
 */
package com.example.defmod.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.defmod.TestGame;
import com.example.defmod.server.DefenseSettlement;
import com.example.defmod.server.DefensiveWorldState;
import com.example.defmod.settlement.SettlementState;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;

import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class DefenseCommandsTest {
    private final TestGame game = new TestGame();

    @Test
    void reloadReadsTheFileAndReconfiguresEverySettlement() throws Exception {
        game.villager(class_3852.field_17051, 1, 1);
        DefenseSettlement settlement = game.settlement();
        // The file is written after the settlement exists, so the asserts show reload reaches
        // existing settlements. Fields not named keep their defaults.
        Files.writeString(TestGame.configFile(), "{\"maximumDangerMemories\": 5, \"recoveryCooldownTicks\": 40}");
        class_2168 operator = game.source(TestGame.MEETING_POINT, 2);

        // The command is given with a leading slash here and without one elsewhere, and both forms
        // run.
        assertEquals(1, game.server.method_3734().execute(operator, "/defensivemod reload"));
        assertEquals(5, settlement.tuning().maximumDangerMemories());
        assertEquals(40, settlement.tuning().recoveryCooldownTicks());
        assertEquals("Defensive Villagers configuration reloaded", operator.feedback.getFirst().getString());
    }

    @Test
    void forceMovesTheNearestSettlementAndNeedsAnOperator() throws Exception {
        game.villager(class_3852.field_17051, 1, 1);
        DefenseSettlement settlement = game.settlement();
        // Saved before the command, so the later isDirty check reflects the force rather than the
        // setup.
        game.world.save();
        // About 27 blocks from the villager at 1, 1, well within the 128-block search.
        class_2168 operator = game.source(new class_2338(20, 64, 20), 2);

        game.server.method_3734().execute(operator, "defensivemod force full_defence");
        assertEquals(SettlementState.FULL_DEFENCE, settlement.stateMachine().state());
        assertEquals("forced:command", settlement.stateMachine().transitionReason());
        assertTrue(DefensiveWorldState.get(game.world).isDirty());
        assertEquals("Settlement " + settlement.id().toString().substring(0, 8) + " forced to FULL_DEFENCE", operator.feedback.getFirst().getString());

        class_2168 farAway = game.source(new class_2338(500, 64, 0), 2);
        // At 500, 64, 0 nothing lies within 128 blocks, so force returns 0 and reports an error
        // instead of feedback.
        assertEquals(0, game.server.method_3734().execute(farAway, "defensivemod force normal"));
        assertEquals("No settlement is near enough", farAway.errors.getFirst().getString());

        class_2168 player = game.source(TestGame.MEETING_POINT, 0);
        // Level 0 fails the requires check, so execution throws, and the state is still
        // FULL_DEFENCE from before.
        assertThrows(CommandSyntaxException.class, () -> game.server.method_3734().execute(player, "defensivemod force recovery"));
        assertEquals(SettlementState.FULL_DEFENCE, settlement.stateMachine().state());
    }
}
