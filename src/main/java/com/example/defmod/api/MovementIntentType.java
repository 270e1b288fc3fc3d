/*
 * Reasons for moving a villager, carried as the type of a MovementIntent handed to a
 * NavigationAdapter.
 */
package com.example.defmod.api;

public enum MovementIntentType {
    ENGAGE_RANGE,
    RANGED_REPOSITION,
    RANGED_RETREAT,
    DEFEND_POST,
    REACH_GUARDIAN,
    ESCORT_CHILD,
    SEEK_GOLEM,
    WITHDRAW,
    ENTER_SHELTER,
    PATROL,
    REACH_ARMORY,
    REACH_REPAIR_TARGET,
    RETURN_TO_ROUTINE
}
