// Stand-in for Minecraft's MinecraftServer: its worlds, players and commands
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2170;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

public class MinecraftServer {
    private final List<class_3218> worlds = new ArrayList<>();
    private final class_3324 playerManager = new class_3324(this);
    private final class_2170 commandManager = new class_2170();

    /**
     * Starts empty, unlike Minecraft, which creates its own worlds; here worlds come only from
     * addWorld.
     */
    public Iterable<class_3218> method_3738() { return worlds; }

    public class_3324 method_3760() { return playerManager; }

    public class_2170 method_3734() { return commandManager; }

    public void addWorld(class_3218 world) { worlds.add(world); }
}
