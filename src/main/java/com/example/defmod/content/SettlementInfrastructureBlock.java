/*
 * Base block that keeps ServerDefenseCoordinator in step with placed infrastructure of one fixed
 * InfrastructureType. Placing the block registers its position. Replacing it with a different
 * block unregisters the position. Using the block sends the player the coordinator's summary for
 * that position. Each coordinator call runs only when the world is a class_3218, so other world
 * types never reach the coordinator.
 */
package com.example.defmod.content;

import com.example.defmod.server.ServerDefenseCoordinator;

import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

public abstract class SettlementInfrastructureBlock extends class_2248 {
    private final InfrastructureType infrastructureType;

    public SettlementInfrastructureBlock(InfrastructureType infrastructureType, class_4970.class_2251 settings) {
        super(settings);
        this.infrastructureType = infrastructureType;
    }

    @Override
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
        // The parent placement logic runs first, and registration follows it.
        super.method_9567(world, pos, state, placer, itemStack);
        if (world instanceof class_3218 serverWorld) {
            ServerDefenseCoordinator.registerInfrastructure(serverWorld, pos, infrastructureType);
        }
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        // Only unregister when the block itself is removed, not on a state change of the same block
        if (!state.method_27852(newState.method_26204()) && world instanceof class_3218 serverWorld) {
            ServerDefenseCoordinator.unregisterInfrastructure(serverWorld, pos, infrastructureType);
        }
        // The parent removal runs after any unregistering, whichever branch was taken.
        super.method_9536(state, world, pos, newState, moved);
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player,
            class_3965 hit) {
        // Only a class_3218 world builds and sends the summary and returns field_52422; any other
        // world gets field_5812 with no message.
        if (world instanceof class_3218 serverWorld) {
            class_2561 summary = ServerDefenseCoordinator.infrastructureSummary(serverWorld, pos, infrastructureType);
            player.method_7353(summary, false);
            return class_1269.field_52422;
        }
        return class_1269.field_5812;
    }

    public InfrastructureType infrastructureType() {
        return infrastructureType;
    }
}
