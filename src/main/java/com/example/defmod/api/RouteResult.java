/*
 * Outcomes a NavigationAdapter.request call reports for a MovementIntent.
 */
package com.example.defmod.api;

public enum RouteResult {
    ACCEPTED,
    COMPLETED,
    FAILED,
    UNREACHABLE,
    NOT_HANDLED
}
