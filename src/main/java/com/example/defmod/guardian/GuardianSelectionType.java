/*
 * Kind of guardian chosen; SHELTER_ONLY is the only one without an adult.
 */
package com.example.defmod.guardian;

public enum GuardianSelectionType {
    IDENTITY_GUARDIAN, IDENTITY_TRUSTED_ADULT, NEARBY_SAFE_ADULT, SHELTER_ONLY
}
