/*
 * Entry point run by the Fabric loader: onInitialize loads the configuration, runs each
 * subsystem's static initializer in a fixed sequence and logs once when done. MOD_ID names the
 * logger and is the first argument id passes to method_60655 to build a class_2960 from a path.
 */
package com.example.defmod;

import com.example.defmod.api.DefensiveVillagersApi;
import com.example.defmod.command.DefenseCommands;
import com.example.defmod.config.DefensiveConfig;
import com.example.defmod.network.ModNetworking;
import com.example.defmod.registry.ModBlockEntities;
import com.example.defmod.registry.ModBlocks;
import com.example.defmod.registry.ModItems;
import com.example.defmod.registry.ModPointsOfInterest;
import com.example.defmod.server.ServerDefenseCoordinator;

import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefensiveMod implements ModInitializer {
    public static final String MOD_ID = "defensivemod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // The config is loaded before any other step, and ServerDefenseCoordinator.initialize is
        // the only step it is handed to.
        DefensiveConfig config = DefensiveConfig.load();
        ModBlocks.initialize();
        ModPointsOfInterest.initialize();
        ModBlockEntities.initialize();
        ModItems.initialize();
        ModNetworking.initialize();
        DefensiveVillagersApi.initialize();
        ServerDefenseCoordinator.initialize(config);
        DefenseCommands.initialize();
        LOGGER.info("Defensive Villagers initialized with server-authoritative settlement coordination");
    }

    public static class_2960 id(String path) { return class_2960.method_60655(MOD_ID, path); }
}
