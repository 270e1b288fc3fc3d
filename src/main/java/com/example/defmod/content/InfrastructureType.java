/*
 * Kinds of infrastructure that a block registers with ServerDefenseCoordinator.
 */
package com.example.defmod.content;

public enum InfrastructureType {
    GUARD_POST,
    SHELTER,
    ARMORY
}
