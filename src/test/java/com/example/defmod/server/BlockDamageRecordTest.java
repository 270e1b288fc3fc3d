/*
 * Checks which block changes during a defence become pending repairs.
 * ServerDefenseCoordinator.onBlockChanged is called by hand after each setBlock, with the block
 * that was there before. In NORMAL nothing is queued. After a forced full_defence, a block changed
 * twice is queued once, with the resource of its block from before the defence. A block a player
 * broke is not queued.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.defmod.TestGame;
import com.example.defmod.repair.PendingBlockRepair;
import com.example.defmod.repair.RepairStatus;

import java.util.List;

import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_3852;

import org.junit.jupiter.api.Test;

class BlockDamageRecordTest {
    private final TestGame game = new TestGame();

    @Test
    void aTaggedBlockChangedDuringADefenceIsQueuedOnceUnlessAPlayerBrokeIt() throws Exception {
        game.villager(class_3852.field_17051, 1, 1);
        DefenseSettlement settlement = game.settlement();
        class_2338 wall = new class_2338(4, 64, 0), broken = new class_2338(5, 64, 0);
        change(wall, class_2246.field_10161);
        change(wall, class_2246.field_10124);
        // The wall changes twice here while the settlement is still NORMAL, and nothing is queued.
        assertEquals(0, settlement.pendingRepairs().size()); // NORMAL

        change(wall, class_2246.field_10161);
        change(broken, class_2246.field_10445);
        // The console command forces the settlement into full defence, so later changes count as
        // damage.
        game.server.method_3734().execute(game.source(TestGame.MEETING_POINT, 2), "defensivemod force full_defence");
        change(wall, class_2246.field_10445);
        // The wall changes twice during the defence but must give one record.
        change(wall, class_2246.field_10124);
        game.player(5, -3).breakBlock(broken);
        // The player's break is also reported, yet the broken block never yields a repair.
        changed(broken, class_2246.field_10445);

        List<PendingBlockRepair> repairs = List.copyOf(settlement.pendingRepairs().values());
        assertEquals(1, repairs.size());
        assertEquals(wall, repairs.getFirst().position());
        // The resource comes from the planks-like block the wall held when the defence started,
        // not from the block it held in between.
        assertEquals("minecraft:oak_planks", repairs.getFirst().resourceItemId());
        assertEquals(RepairStatus.QUEUED, repairs.getFirst().status());
    }

    /**
     * Reads the old block before setting the new one, so the report carries both the before and
     * after states.
     */
    private void change(class_2338 pos, class_2248 block) {
        class_2248 old = game.world.method_8320(pos).method_26204();
        game.world.method_8652(pos, block.method_9564(), 3);
        changed(pos, old);
    }

    // In the game, ServerWorldBlockChangeMixin makes this call at the end of the world's onBlockChanged.
    private void changed(class_2338 pos, class_2248 old) {
        ServerDefenseCoordinator.onBlockChanged(game.world, pos, old.method_9564(), game.world.method_8320(pos));
    }
}
