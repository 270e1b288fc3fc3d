/*
 * Shared setup for the tests. Class initialisation makes a temporary game directory and points the
 * fabric.gameDir property at it before anything asks FabricLoader for entrypoints. start() runs
 * the main entrypoints at most once per JVM, however many TestGame objects are made. Each instance
 * then gets its own server and world, and the helpers add villagers, players, entities and stocked
 * racks to it. settlement() then finds the settlement those villagers form around MEETING_POINT.
 */
package com.example.defmod;

import com.example.defmod.block.entity.ArmoryRackBlockEntity;
import com.example.defmod.server.DefenseSettlement;
import com.example.defmod.server.DefensiveWorldState;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_4140;
import net.minecraft.class_4208;
import net.minecraft.server.MinecraftServer;

/** The game's part in tests: a game directory of the test JVM's own, the mod started through fabric.mod.json, a server and its overworld. */
public final class TestGame {
    /**
     * Initialised with the class, before any start() call, so the property is already set when
     * FabricLoader is first asked for entrypoints.
     */
    public static final Path GAME_DIR = createGameDir();
    public static final class_2338 MEETING_POINT = new class_2338(0, 64, 0);
    /**
     * Read and written only inside the synchronized start().
     */
    private static boolean started;

    public final MinecraftServer server;
    public final class_3218 world;

    public TestGame() {
        // Runs the entrypoints before the server and world are built, so they are in place for
        // this instance.
        start();
        server = new MinecraftServer();
        world = new class_3218(server);
    }

    private static Path createGameDir() {
        try {
            Path dir = Files.createTempDirectory("defensivemod-game");
            // The property holds for the whole JVM, so every TestGame shares this one directory
            // and config file.
            System.setProperty("fabric.gameDir", dir.toString());
            return dir;
        } catch (IOException exception) {
            // A static initialiser cannot throw a checked exception, so the IOException is
            // wrapped.
            throw new UncheckedIOException(exception);
        }
    }

    public static Path configFile() {
        // Matches where DefensiveConfig.load puts its file for the mod id defensivemod.
        return GAME_DIR.resolve("config").resolve("defensivemod.json");
    }

    public static synchronized void start() {
        // Later calls do nothing, so each onInitialize runs once per JVM.
        if (!started) {
            FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
            started = true;
        }
    }

    /** An adult villager of that profession at (x, 64, z) whose meeting point is MEETING_POINT. */
    public class_1646 villager(class_3852 profession, double x, double z) {
        class_1646 villager = new class_1646(class_1299.field_6077, world);
        villager.setVillagerData(new class_3850(profession));
        villager.method_18868().method_18878(class_4140.field_18440, class_4208.method_19443(world.method_27983(), MEETING_POINT));
        // x and z are used exactly as given, without the half-block offset that VillageExample
        // adds.
        return spawn(villager, x, z);
    }

    public <T extends class_1297> T spawn(T entity, double x, double z) {
        // Every entity placed this way sits at height 64.
        entity.method_5814(x, 64, z);
        world.method_8649(entity);
        return entity;
    }

    public class_3222 player(double x, double z) {
        return spawn(new class_3222(world), x, z);
    }

    /** An armory rack placed by a player at pos, stocked with the stacks in order. */
    public ArmoryRackBlockEntity rack(class_2338 pos, class_1799... stacks) {
        // Each call spawns one more player. The value given as its z is 2 less than pos's, so a
        // rack at 0, 64, -4 is placed by a player at 0, -6.
        player(pos.method_10263(), pos.method_10260() - 2).placeBlock(pos, com.example.defmod.registry.ModBlocks.ARMORY_RACK);
        ArmoryRackBlockEntity rack = (ArmoryRackBlockEntity) world.method_8321(pos);
        // Slot i gets stacks[i]; with no stacks the rack stays empty.
        for (int slot = 0; slot < stacks.length; slot++) rack.method_5447(slot, stacks[slot]);
        return rack;
    }

    public DefenseSettlement settlement() {
        // Throws NoSuchElementException when no settlement lies within 8.0 of the meeting point,
        // for example before any villager exists.
        return DefensiveWorldState.get(world).nearest(MEETING_POINT, 8.0).orElseThrow();
    }

    public class_2168 source(class_2338 pos, int permissionLevel) {
        return new class_2168(world, pos.method_46558(), permissionLevel);
    }

    public void tick(int ticks) {
        // Ticks only this world, once per requested tick; zero or less does nothing.
        for (int tick = 0; tick < ticks; tick++) world.tick();
    }
}
