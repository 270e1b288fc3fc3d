/*
 * Runs the mod without a real game. It first runs every "main" entrypoint, then builds one world
 * with five villagers, a player who places a guard post, a shelter marker and a stocked armory
 * rack, and a zombie beside the weaponsmith. The loop ticks that world and keeps, per settlement
 * id, the last state it saw. A change is printed only when a settlement's state differs from the
 * one seen on an earlier tick. After the loop the same player uses a defense ledger, and every
 * chat message it received is printed.
 */
package com.example.defmod.example;

import com.example.defmod.block.entity.ArmoryRackBlockEntity;
import com.example.defmod.registry.ModBlocks;
import com.example.defmod.registry.ModItems;
import com.example.defmod.server.DefenseSettlement;
import com.example.defmod.server.DefensiveWorldState;
import com.example.defmod.settlement.SettlementState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1268;
import net.minecraft.class_1299;
import net.minecraft.class_1304;
import net.minecraft.class_1642;
import net.minecraft.class_1646;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3850;
import net.minecraft.class_3852;
import net.minecraft.class_4140;
import net.minecraft.class_4208;
import net.minecraft.server.MinecraftServer;

/** Plays the game's part: loads the mod through fabric.mod.json, builds a village, lets a zombie in and ticks until all is clear. */
public final class VillageExample {
    /**
     * Each villager built by villager() stores this same position under the same memory key, so
     * all five share one meeting place.
     */
    private static final class_2338 MEETING_POINT = new class_2338(0, 64, 0);

    public static void main(String[] args) {
        // Runs before the world exists, so whatever the entrypoints register is in place before
        // any block is placed or any tick runs.
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        class_3218 world = new class_3218(new MinecraftServer());

        villager(world, class_3852.field_17052, 2, 0);
        // Only this villager is kept, because the zombie is placed relative to it; the fifth
        // villager below is made a baby.
        class_1646 weaponsmith = villager(world, class_3852.field_17065, 4, 0);
        villager(world, class_3852.field_17055, 0, 3);
        villager(world, class_3852.field_17056, -3, 0);
        villager(world, class_3852.field_17051, -2, -2).setBaby(true);

        class_3222 player = new class_3222(world);
        player.method_5814(0, 64, -8);
        world.method_8649(player);
        player.placeBlock(new class_2338(6, 64, 0), ModBlocks.GUARD_POST);
        player.placeBlock(new class_2338(-6, 64, -6), ModBlocks.SHELTER_MARKER);
        class_2338 rackPos = new class_2338(0, 64, -4);
        player.placeBlock(rackPos, ModBlocks.ARMORY_RACK);
        // The cast holds because ArmoryRackBlock creates an ArmoryRackBlockEntity for its
        // position; slots 0 to 4 are then filled in order, the last two with stacks of 16 and 8.
        ArmoryRackBlockEntity rack = (ArmoryRackBlockEntity) world.method_8321(rackPos);
        rack.method_5447(0, new class_1799(class_1802.field_8371));
        rack.method_5447(1, new class_1799(class_1802.field_8255));
        rack.method_5447(2, new class_1799(class_1802.field_8102));
        rack.method_5447(3, new class_1799(class_1802.field_8107, 16));
        rack.method_5447(4, new class_1799(class_1802.field_8229, 8));

        class_1642 zombie = new class_1642(class_1299.field_6051, world);
        // The weaponsmith stands at 4.5, 64, 0.5, so the zombie lands at 6.0, 64, 0.5.
        zombie.method_5814(weaponsmith.method_23317() + 1.5, 64, weaponsmith.method_23321());
        world.method_8649(zombie);

        // The first sighting of a settlement only records its state: before is null then, so it is
        // neither printed nor counted as a change.
        Map<UUID, SettlementState> seen = new HashMap<>();
        boolean defended = false;
        // The loop stops after at most 3000 ticks, or once some state has changed and any
        // settlement is seen in NORMAL. Because defended starts false, a settlement that is
        // already NORMAL cannot end the loop before a change happens.
        for (int tick = 0; tick < 3000 && !(defended && seen.containsValue(SettlementState.NORMAL)); tick++) {
            world.tick();
            for (DefenseSettlement settlement : DefensiveWorldState.get(world).settlements()) {
                SettlementState state = settlement.stateMachine().state();
                SettlementState before = seen.put(settlement.id(), state);
                if (before != null && before != state) {
                    defended = true;
                    System.out.printf("tick %d: %s -> %s (%s)%n", world.method_8510(), before, state, settlement.stateMachine().transitionReason());
                }
            }
        }

        // The ledger is handed over only after the loop, so the messages report the settlement as
        // it stands when ticking stops.
        player.method_5673(class_1304.field_6173, new class_1799(ModItems.DEFENSE_LEDGER));
        player.useItem(class_1268.field_5808);
        player.messages.forEach(message -> System.out.println(message.getString()));
    }

    /**
     * Adds 0.5 to the whole-number x and z before placing the villager at height 64.
     */
    private static class_1646 villager(class_3218 world, class_3852 profession, int x, int z) {
        class_1646 villager = new class_1646(class_1299.field_6077, world);
        villager.setVillagerData(new class_3850(profession));
        villager.method_5814(x + 0.5, 64, z + 0.5);
        villager.method_18868().method_18878(class_4140.field_18440, class_4208.method_19443(world.method_27983(), MEETING_POINT));
        world.method_8649(villager);
        return villager;
    }

    private VillageExample() {
    }
}
