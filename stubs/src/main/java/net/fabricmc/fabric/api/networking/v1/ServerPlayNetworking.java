// Stand-in for Fabric API's ServerPlayNetworking: encodes a payload to bytes and hands them to the player's client
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    public static boolean canSend(class_3222 player, class_8710.class_9154<?> id) {
        return player.client() != null && ClientPlayNetworking.getGlobalReceivers().contains(id.id());
    }

    public static void send(class_3222 player, class_8710 payload) {
        class_9129 buf = new class_9129(new byte[0]);
        buf.method_10788(payload.method_56479().id().toString(), 32767);
        PayloadTypeRegistryImpl.PLAY_S2C.codec(payload.method_56479().id()).encode(buf, payload);
        // Delivers within this call, unlike Fabric API, which sends a packet over the player's
        // connection.
        if (player.client() != null) ClientPlayNetworking.receive(player.client(), buf.toByteArray());
    }
}
