// Stand-in for Minecraft's CommandManager: made when the server starts, it fills its dispatcher through CommandRegistrationCallback
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    /**
     * The callback always gets DEDICATED here; the game passes the server's real environment.
     */
    public class_2170() {
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157() {
        }, class_5364.DEDICATED);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    /** Host: runs a command line ("/defensivemod reload") as the source. */
    public int execute(class_2168 source, String command) throws CommandSyntaxException {
        return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
    }

    public enum class_5364 {
        ALL,
        DEDICATED,
        INTEGRATED
    }
}
