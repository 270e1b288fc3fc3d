/*
 * Shelter kinds in preference order; the selector ranks lower ordinals first.
 */
package com.example.defmod.shelter;

public enum ShelterType {
    OWNED_HOME,
    ASSIGNED_MARKER,
    REGISTERED_SHELTER,
    PROTECTED_SAFE_ZONE,
    SECURE_BUILDING_FALLBACK
}
