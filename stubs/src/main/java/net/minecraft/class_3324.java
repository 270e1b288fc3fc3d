// Stand-in for Minecraft's PlayerManager: finds a player in the server's worlds
package net.minecraft;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;

public class class_3324 {
    private final MinecraftServer server;

    public class_3324(MinecraftServer server) {
        this.server = server;
    }

    public class_3222 method_14602(UUID uuid) {
        for (class_3218 world : server.method_3738()) {
            if (world.method_14190(uuid) instanceof class_3222 player) return player;
        }
        return null;
    }
}
