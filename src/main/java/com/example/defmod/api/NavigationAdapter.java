/*
 * Capability that receives a MovementIntent for a villager and reports its outcome as a
 * RouteResult.
 */
package com.example.defmod.api;

import net.minecraft.class_1646;
import net.minecraft.class_3218;

public interface NavigationAdapter {
    String capabilityVersion();
    RouteResult request(class_3218 world, class_1646 villager, MovementIntent intent);
}
