/*
 * Registers one command tree under the mod id that only sources passing the level-2 check can run.
 * Its "reload" node re-reads the configuration through ServerDefenseCoordinator. Its "force" node
 * has one literal per SettlementState, and each moves the settlement nearest the source to that
 * state. Both handlers send feedback and return 1 on success. force returns 0 with an error when
 * no settlement is within 128 blocks.
 */
package com.example.defmod.command;

import com.example.defmod.DefensiveMod;
import com.example.defmod.server.DefenseSettlement;
import com.example.defmod.server.DefensiveWorldState;
import com.example.defmod.server.ServerDefenseCoordinator;
import com.example.defmod.settlement.SettlementState;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.Locale;
import java.util.Optional;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_3218;

public final class DefenseCommands {
    public static void initialize() {
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            LiteralArgumentBuilder<class_2168> force = class_2170.method_9247("force");
            for (SettlementState state : SettlementState.values()) {
                // Locale.ROOT keeps the literal the same under any default locale, so FULL_DEFENCE
                // becomes full_defence. Each lambda captures its own loop constant.
                force.then(class_2170.method_9247(state.name().toLowerCase(Locale.ROOT)).executes(context -> force(context.getSource(), state)));
            }
            dispatcher.register(class_2170.method_9247(DefensiveMod.MOD_ID)
                    .requires(source -> source.method_9259(2))
                    .then(class_2170.method_9247("reload").executes(context -> reload(context.getSource())))
                    .then(force));
        });
    }

    private static int reload(class_2168 source) {
        ServerDefenseCoordinator.reloadConfiguration(source.method_9211());
        source.method_9226(() -> class_2561.method_43471("command.defensivemod.reloaded"), true);
        return 1;
    }

    private static int force(class_2168 source, SettlementState target) {
        class_3218 world = source.method_9225();
        DefensiveWorldState worldState = DefensiveWorldState.get(world);
        // The source's position is turned into a block position and searched within 128.0; a
        // source at 500, 64, 0 finds nothing near the test villagers.
        Optional<DefenseSettlement> nearest = worldState.nearest(class_2338.method_49638(source.method_9222()), 128.0);
        if (nearest.isEmpty()) {
            source.method_9213(class_2561.method_43471("message.defensivemod.no_settlement"));
            return 0;
        }
        DefenseSettlement settlement = nearest.get();
        // The reason passed here is "command", and the test reads it back as "forced:command".
        settlement.stateMachine().force(target, world.method_8510(), "command");
        // After this call DefenseCommandsTest expects the world state to report isDirty, so the
        // forced state is written out.
        worldState.method_80();
        source.method_9226(() -> class_2561.method_43469("command.defensivemod.forced",
                settlement.id().toString().substring(0, 8), target.name()), true);
        return 1;
    }

    private DefenseCommands() {
    }
}
