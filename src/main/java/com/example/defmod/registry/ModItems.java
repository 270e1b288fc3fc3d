/*
 * Creates one item for each ModBlocks block plus the standalone defense ledger item, all through a
 * register helper that mirrors the one in ModBlocks but uses item keys. Reading the ModBlocks
 * fields triggers that class's initialization first, so the blocks exist before their items wrap
 * them. initialize() both forces these fields to load and adds a listener that appends all four
 * items to the class_7706.field_40197 group.
 */
package com.example.defmod.registry;

import com.example.defmod.DefensiveMod;
import com.example.defmod.content.DefenseLedgerItem;

import java.util.function.Function;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_5321;
import net.minecraft.class_7706;
import net.minecraft.class_7923;
import net.minecraft.class_7924;

public final class ModItems {
    public static final class_1792 GUARD_POST = registerBlock("guard_post", ModBlocks.GUARD_POST);
    public static final class_1792 SHELTER_MARKER = registerBlock("shelter_marker", ModBlocks.SHELTER_MARKER);
    public static final class_1792 ARMORY_RACK = registerBlock("armory_rack", ModBlocks.ARMORY_RACK);

    /**
     * Unlike the block items, its settings also get method_7889(1).
     */
    public static final class_1792 DEFENSE_LEDGER = register(
            "defense_ledger",
            key -> new DefenseLedgerItem(new class_1792.class_1793().method_63686(key).method_7889(1)));

    private ModItems() {
    }

    /**
     * Wraps the block in a class_1747 whose settings carry the item key; passing the block's path
     * gives the item the same id under a separate registry key.
     */
    private static class_1792 registerBlock(String path, class_2248 block) {
        return register(
                path,
                key -> new class_1747(block, new class_1792.class_1793().method_63686(key).method_63685()));
    }

    private static class_1792 register(String path, Function<class_5321<class_1792>, class_1792> factory) {
        class_5321<class_1792> key = class_5321.method_29179(class_7924.field_41197, DefensiveMod.id(path));
        return class_2378.method_39197(class_7923.field_41178, key, factory.apply(key));
    }

    public static void initialize() {
        // The listener runs later, when the group's entries are built, and adds the items in the
        // order written here.
        ItemGroupEvents.modifyEntriesEvent(class_7706.field_40197).register(entries -> {
            entries.method_45421(GUARD_POST);
            entries.method_45421(SHELTER_MARKER);
            entries.method_45421(ARMORY_RACK);
            entries.method_45421(DEFENSE_LEDGER);
        });
    }
}
