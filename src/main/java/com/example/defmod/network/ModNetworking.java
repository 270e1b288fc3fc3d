/*
 * Registers both payload types as server-to-client play payloads; initialize must run before
 * either payload is sent.
 */
package com.example.defmod.network;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;

public final class ModNetworking {
    public static void initialize() {
        PayloadTypeRegistry.playS2C().register(LedgerSnapshotPayload.ID, LedgerSnapshotPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(VillagerAnimationPayload.ID, VillagerAnimationPayload.CODEC);
    }

    private ModNetworking() {
    }
}
