// Stand-in for Fabric API's PlayerBlockBreakEvents: a break goes ahead only if every listener allows it
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2586;
import net.minecraft.class_2680;

public final class PlayerBlockBreakEvents {
    /**
     * Fabric API also has after and canceled events, which this stub lacks.
     */
    public static final Event<Before> BEFORE = new Event<>(listeners -> (world, player, pos, state, blockEntity) ->
            listeners.stream().allMatch(listener -> listener.beforeBlockBreak(world, player, pos, state, blockEntity)));

    private PlayerBlockBreakEvents() {
    }

    @FunctionalInterface
    public interface Before {
        boolean beforeBlockBreak(class_1937 world, class_1657 player, class_2338 pos, class_2680 state, class_2586 blockEntity);
    }
}
