/*
 * Hook point for optional companion mods. Each of the three adapter slots holds at most one
 * instance, which callers read back as an Optional. emit forwards defense events out to the
 * identity adapter, and reportLocalDistress passes distress reports in to
 * ServerDefenseCoordinator.
 */
package com.example.defmod.api;

import com.example.defmod.DefensiveMod;
import com.example.defmod.server.ServerDefenseCoordinator;

import java.util.Objects;
import java.util.Optional;

import net.fabricmc.loader.api.FabricLoader;

public final class DefensiveVillagersApi {
    public static final String API_VERSION = "1";
    /**
     * Volatile so a value written at registration is visible to threads reading it later; each
     * slot stays null until registered.
     */
    private static volatile IdentityAdapter identityAdapter;
    private static volatile NavigationAdapter navigationAdapter;
    private static volatile VillagerTypesAdapter villagerTypesAdapter;

    /**
     * Only logs: for each known companion mod that is loaded but has not registered its adapter
     * yet, it notes the wait and neither fails nor registers anything.
     */
    public static void initialize() {
        logDetectedButUnregistered("villageridentitymod", identityAdapter);
        logDetectedButUnregistered("villageraimod", navigationAdapter);
        logDetectedButUnregistered("villagertypesmod", villagerTypesAdapter);
    }

    public static void registerIdentityAdapter(IdentityAdapter adapter) { identityAdapter = registerOnce("Identity", identityAdapter, adapter); }
    public static void registerNavigationAdapter(NavigationAdapter adapter) { navigationAdapter = registerOnce("Villager AI", navigationAdapter, adapter); }
    public static void registerVillagerTypesAdapter(VillagerTypesAdapter adapter) { villagerTypesAdapter = registerOnce("Villager Types", villagerTypesAdapter, adapter); }
    public static Optional<IdentityAdapter> identity() { return Optional.ofNullable(identityAdapter); }
    public static Optional<NavigationAdapter> navigation() { return Optional.ofNullable(navigationAdapter); }
    public static Optional<VillagerTypesAdapter> villagerTypes() { return Optional.ofNullable(villagerTypesAdapter); }

    public static void reportLocalDistress(LocalDistressSignal signal) {
        ServerDefenseCoordinator.onLocalDistress(Objects.requireNonNull(signal, "signal"));
    }

    public static void emit(DefenseLifecycleEvent event) {
        IdentityAdapter adapter = identityAdapter;
        // The field is read once into a local so the null check and the call use the same
        // instance; with no identity adapter the event is dropped.
        if (adapter != null) adapter.onDefenseEvent(event);
    }

    private static <T> T registerOnce(String name, T existing, T adapter) {
        Objects.requireNonNull(adapter, "adapter");
        // Registering the same instance again passes and logs again; a different instance throws,
        // and a null adapter throws NullPointerException before this check.
        if (existing != null && existing != adapter) throw new IllegalStateException(name + " adapter is already registered");
        DefensiveMod.LOGGER.info("Registered optional {} capability", name);
        return adapter;
    }

    private static void logDetectedButUnregistered(String modId, Object adapter) {
        if (FabricLoader.getInstance().isModLoaded(modId) && adapter == null) {
            DefensiveMod.LOGGER.info("Optional mod {} is present; waiting for its Defensive Villagers capability registration", modId);
        }
    }

    private DefensiveVillagersApi() {}
}
