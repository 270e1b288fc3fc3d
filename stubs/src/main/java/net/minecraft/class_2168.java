// Stand-in for Minecraft's ServerCommandSource: keeps the feedback and errors it was sent
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;

public class class_2168 {
    public final List<class_2561> feedback = new ArrayList<>();
    public final List<class_2561> errors = new ArrayList<>();
    private final class_3218 world;
    private final class_243 position;
    private final int permissionLevel;

    /** Host: a source at a position of a world, with a permission level (2 for an operator). */
    public class_2168(class_3218 world, class_243 position, int permissionLevel) {
        this.world = world;
        this.position = position;
        this.permissionLevel = permissionLevel;
    }

    public MinecraftServer method_9211() { return world.method_8503(); }

    public class_3218 method_9225() { return world; }

    public class_243 method_9222() { return position; }

    /**
     * broadcastToOps is ignored here; the game also relays the message to other operators.
     */
    public void method_9226(Supplier<class_2561> feedbackSupplier, boolean broadcastToOps) { feedback.add(feedbackSupplier.get()); }

    public void method_9213(class_2561 message) { errors.add(message); }

    public boolean method_9259(int level) { return permissionLevel >= level; }
}
