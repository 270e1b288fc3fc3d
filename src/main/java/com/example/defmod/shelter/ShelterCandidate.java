/*
 * One shelter option scored by ShelterSelector. Construction enforces capacity of at least 1,
 * occupants between 0 and capacity, and route danger and distance that are finite and
 * non-negative.
 */
package com.example.defmod.shelter;

import java.util.Objects;

public record ShelterCandidate(
        String id,
        ShelterType type,
        boolean safe,
        boolean reachable,
        int capacity,
        int occupants,
        double routeDanger,
        double distance
) {
    public ShelterCandidate {
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(type, "type");
        if (capacity < 1 || occupants < 0 || occupants > capacity) {
            throw new IllegalArgumentException("invalid shelter capacity/occupancy");
        }
        if (!Double.isFinite(routeDanger) || routeDanger < 0.0
                || !Double.isFinite(distance) || distance < 0.0) {
            throw new IllegalArgumentException("routeDanger and distance must be finite and non-negative");
        }
    }

    public boolean hasCapacity() {
        // False once full, e.g. 4 occupants with capacity 4, which makes the selector skip the
        // shelter.
        return occupants < capacity;
    }
}
