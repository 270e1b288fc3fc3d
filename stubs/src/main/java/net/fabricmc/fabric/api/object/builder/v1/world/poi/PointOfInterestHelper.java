// Stand-in for Fabric API's PointOfInterestHelper
package net.fabricmc.fabric.api.object.builder.v1.world.poi;

import java.util.Arrays;
import java.util.stream.Collectors;

import net.minecraft.class_2248;
import net.minecraft.class_2960;
import net.minecraft.class_4158;

public final class PointOfInterestHelper {
    private PointOfInterestHelper() {
    }

    public static class_4158 register(class_2960 id, int ticketCount, int searchDistance, class_2248... blocks) {
        // Ignores the id and registers nothing, unlike Fabric API, which registers the type under
        // that id.
        return new class_4158(Arrays.stream(blocks).map(class_2248::method_9564).collect(Collectors.toUnmodifiableSet()), ticketCount, searchDistance);
    }
}
