/*
 * Relationship of a candidate adult; GuardianSelector ranks these through its own switch.
 */
package com.example.defmod.guardian;

public enum AdultRelationship { ASSIGNED_GUARDIAN, TRUSTED_ADULT, UNRELATED }
