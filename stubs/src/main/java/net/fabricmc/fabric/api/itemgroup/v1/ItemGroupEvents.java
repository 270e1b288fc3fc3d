// Stand-in for Fabric API's ItemGroupEvents
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1761;
import net.minecraft.class_1799;
import net.minecraft.class_5321;

public final class ItemGroupEvents {
    private static final Map<class_5321<class_1761>, Event<ModifyEntries>> EVENTS = new ConcurrentHashMap<>();

    private ItemGroupEvents() {
    }

    public static Event<ModifyEntries> modifyEntriesEvent(class_5321<class_1761> group) {
        // Fabric API also has an event for the entries of every group, which this stub lacks.
        return EVENTS.computeIfAbsent(group, key -> new Event<>(listeners -> entries -> listeners.forEach(listener -> listener.modifyEntries(entries))));
    }

    /** Host: fills the group, as the creative inventory does, and gives its stacks. */
    public static List<class_1799> entriesOf(class_5321<class_1761> group) {
        FabricItemGroupEntries entries = new FabricItemGroupEntries();
        modifyEntriesEvent(group).invoker().modifyEntries(entries);
        return entries.getDisplayStacks();
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
