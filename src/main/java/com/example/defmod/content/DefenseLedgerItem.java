/*
 * When a class_3222 user uses this item, ServerDefenseCoordinator sends that player the ledger
 * summary; any other user gets no summary.
 */
package com.example.defmod.content;

import com.example.defmod.server.ServerDefenseCoordinator;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public final class DefenseLedgerItem extends class_1792 {
    public DefenseLedgerItem(class_1792.class_1793 settings) { super(settings); }

    @Override
    public class_1269 method_7836(class_1937 world, class_1657 user, class_1268 hand) {
        // Only this branch sends the summary and returns field_52422; every other user falls
        // through to field_5812.
        if (user instanceof class_3222 serverPlayer) {
            ServerDefenseCoordinator.sendLedgerSummary(serverPlayer);
            return class_1269.field_52422;
        }
        return class_1269.field_5812;
    }
}
