/*
 * Registers the client's receivers. A ledger snapshot opens a DefenseLedgerScreen built from the
 * payload, and an animation payload is stored in ClientDefenseStateStore. Both handlers pass their
 * work to context.client().execute instead of acting inside the receiver callback.
 */
package com.example.defmod.client;

import com.example.defmod.client.screen.DefenseLedgerScreen;
import com.example.defmod.network.LedgerSnapshotPayload;
import com.example.defmod.network.VillagerAnimationPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

@Environment(EnvType.CLIENT)
public final class ClientNetworking {
    private ClientNetworking() {
    }

    public static void initialize() {
        ClientPlayNetworking.registerGlobalReceiver(LedgerSnapshotPayload.ID, (payload, context) ->
                context.client().execute(() -> context.client().method_1507(new DefenseLedgerScreen(payload))));
        ClientPlayNetworking.registerGlobalReceiver(VillagerAnimationPayload.ID, (payload, context) ->
                context.client().execute(() -> ClientDefenseStateStore.accept(payload)));
        // Clearing on disconnect stops animation entries from one session applying to entities
        // that get the same id in a later one.
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> ClientDefenseStateStore.clear());
    }
}
