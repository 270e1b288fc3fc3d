/*
 * Defines the fixed set of defense roles, each with a capacity weight and two flags marking
 * whether it is a combat role and whether it is a front-line role.
 */
package com.example.defmod.role;

public enum DefenseRole {
    CIVILIAN(0.0D, false, false),
    PROTECTOR(2.0D, true, true),
    MELEE(2.5D, true, true),
    SUPPORT(1.25D, true, false),
    RANGED(2.0D, true, true),
    RESERVE(1.5D, true, true),
    REPAIR(0.5D, false, false);

    /**
     * CIVILIAN is the only role with zero weight.
     */
    private final double capacityWeight;
    /**
     * False only for CIVILIAN and REPAIR; RolePolicy requires equipment only when this is true.
     */
    private final boolean combatRole;
    private final boolean frontLineRole;

    DefenseRole(double capacityWeight, boolean combatRole, boolean frontLineRole) {
        this.capacityWeight = capacityWeight;
        this.combatRole = combatRole;
        this.frontLineRole = frontLineRole;
    }

    public double capacityWeight() {
        return capacityWeight;
    }

    public boolean combatRole() {
        return combatRole;
    }

    public boolean frontLineRole() {
        return frontLineRole;
    }
}
