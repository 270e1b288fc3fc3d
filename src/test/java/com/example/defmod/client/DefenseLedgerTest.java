/*
 * Sets up a settlement with a farmer, a guard post, a zombie and one more entity, then ticks 40
 * times. Using the ledger with a client that runs the mod's entrypoint opens DefenseLedgerScreen,
 * whose drawn lines, fill colours and Done button are checked. Using it with no client gives a
 * two-line chat summary instead. A player too far away gets only a chat notice and no screen.
 */
package com.example.defmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.example.defmod.TestGame;
import com.example.defmod.client.screen.DefenseLedgerScreen;
import com.example.defmod.registry.ModBlocks;
import com.example.defmod.registry.ModItems;
import com.example.defmod.server.DefenseSettlement;

import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.*;

import org.junit.jupiter.api.Test;

class DefenseLedgerTest {
    private final TestGame game = new TestGame();

    @Test
    void ledgerOpensTheScreenForTheModsClientElseTellsInChat() {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        game.villager(class_3852.field_17051, 1, 1);
        game.player(4, 4).placeBlock(new class_2338(3, 64, 3), ModBlocks.GUARD_POST);
        game.spawn(new class_1642(class_1299.field_6051, game.world), 10, 10);
        game.spawn(new class_1439(class_1299.field_6147, game.world), -3, -3);
        game.tick(40);
        DefenseSettlement settlement = game.settlement();
        class_310 client = class_310.method_1551();

        useLedger(game.player(2, 2), client);
        DefenseLedgerScreen screen = assertInstanceOf(DefenseLedgerScreen.class, client.currentScreen);
        class_332 context = new class_332();
        screen.method_25394(context, 0, 0, 0);
        // The exact lines in order. Scan and path-request counts are read from the settlement,
        // because they depend on how many ticks ran.
        assertEquals(List.of("Defense Ledger", "State: LOCAL_ALERT", "Reason: local_threat_detected",
                "Aggressors: 1, hostile players: 0", "Defenders: 0", "Guard posts: 1, shelters: 0, armories: 0", "Golems: 1",
                "Pending repairs: 0", "Scans: " + settlement.scansPerformed() + ", path requests: " + settlement.pathRequests(), "Done"),
                context.texts.stream().map(class_332.Text::string).toList());
        // Three fills, and no more than these, in this order.
        assertEquals(List.of(0xC0101010, 0xE0201812, 0xFF555555), context.fills.stream().map(class_332.Fill::color).toList(),
                "the background once, under the panel, then the Done button");
        // Done is the first child, and pressing it clears the client's current screen.
        class_4185 done = (class_4185) screen.children().getFirst();
        done.onPress();
        assertNull(client.currentScreen);

        assertEquals(List.of("Settlement: LOCAL_ALERT (local_threat_detected)", "Aggressors: 1, defenders: 0, shelters: 0, armories: 0"),
                useLedger(game.player(2, 2), null));
        // A player at 0, 129 gets the same text as the force command's failure, and the client's
        // screen stays closed.
        assertEquals(List.of("No settlement is near enough"), useLedger(game.player(0, 129), client));
        assertNull(client.currentScreen);
    }

    private static List<String> useLedger(class_3222 player, class_310 client) {
        // Connects, puts a ledger in the main hand, uses it, and returns every message the player
        // has received so far.
        player.connect(client);
        player.method_5673(class_1304.field_6173, new class_1799(ModItems.DEFENSE_LEDGER));
        player.useItem(class_1268.field_5808);
        return player.messages.stream().map(class_2561::getString).toList();
    }
}
