// Stand-in for Minecraft's MinecraftClient: one instance; it runs tasks at once and keeps the open screen
package net.minecraft;

import java.util.concurrent.Executor;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;

public class class_310 implements Executor {
    private static class_310 instance;
    public final class_327 textRenderer = new class_327();
    public class_638 field_1687;
    public class_437 currentScreen;
    private final int scaledWidth = 480;
    private final int scaledHeight = 270;

    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    public void method_1507(class_437 screen) {
        currentScreen = screen;
        if (screen != null) screen.init(this, scaledWidth, scaledHeight);
    }

    @Override
    public void execute(Runnable task) { task.run(); }

    /** Host: the client leaves the server. */
    public void disconnect() {
        ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new class_634(), this);
        field_1687 = null;
    }
}
