/*
 * Sets up villagers, two shelter markers and an identity adapter, then has a player hit one
 * villager to start a full defence. It checks where every civilian is sent after one tick. The
 * adapter supplies an assigned guardian for one child and a trusted adult for another. The third
 * child, with neither, still ends at the same adult because that adult stands next to it. Adults
 * go to the safe marker until its places run out. An adult with a remembered home goes there, and
 * the last one goes to a fallback point.
 */
package com.example.defmod.server;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.defmod.TestGame;
import com.example.defmod.api.DefensiveVillagersApi;
import com.example.defmod.api.IdentityAdapter;
import com.example.defmod.registry.ModBlocks;
import com.example.defmod.settlement.SettlementState;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1646;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3852;
import net.minecraft.class_4140;
import net.minecraft.class_4208;

import org.junit.jupiter.api.Test;

class CiviliansProtectedTest {
    private final TestGame game = new TestGame();

    @Test
    void childrenGoToTheirGuardianAndCiviliansToShelterWithinCapacity() {
        class_1646 guardian = adult(-4, 0);
        class_1646 firstToShelter = adult(-2, 9);
        class_1646 secondToShelter = adult(-2, -9);
        class_1646 homeOwner = adult(0, 12);
        class_1646 homeless = adult(0, -12);
        class_1646 assignedChild = child(-2, 8);
        class_1646 trustingChild = child(-2, -8);
        class_1646 nearestChild = child(-4, 1);
        homeOwner.method_18868().method_18878(class_4140.field_18438, class_4208.method_19443(game.world.method_27983(), new class_2338(-20, 64, 12)));
        // The adapter gives the guardian only to assignedChild and lists the guardian as trusted
        // only for trustingChild; no villager gets an owned home through it.
        DefensiveVillagersApi.registerIdentityAdapter(new IdentityAdapter() {
            public String capabilityVersion() { return DefensiveVillagersApi.API_VERSION; }
            public Optional<UUID> guardianFor(class_3218 world, UUID villagerId) {
                // filter turns the guardian id into empty for every villager except assignedChild.
                return Optional.of(guardian.method_5667()).filter(id -> villagerId.equals(assignedChild.method_5667()));
            }
            public List<UUID> trustedAdultsFor(class_3218 world, UUID childId) {
                return childId.equals(trustingChild.method_5667()) ? List.of(guardian.method_5667()) : List.of();
            }
            public Optional<class_2338> ownedHomeFor(class_3218 world, UUID villagerId) { return Optional.empty(); }
        });
        // The player stands at (13, 0), close to the marker at (16, 64, 0); that closeness is what
        // makes that marker unsafe.
        class_3222 player = game.player(13, 0);
        player.placeBlock(new class_2338(-8, 64, 0), ModBlocks.SHELTER_MARKER);
        player.placeBlock(new class_2338(16, 64, 0), ModBlocks.SHELTER_MARKER);

        // Damage from the player is the threat; one tick later the settlement is in FULL_DEFENCE.
        homeless.method_64397(game.world, new class_1282(player), 2.0F);
        game.tick(1);

        assertEquals(SettlementState.FULL_DEFENCE, game.settlement().stateMachine().state());
        for (class_1646 child : List.of(assignedChild, trustingChild, nearestChild)) {
            // nearestChild at (-4, 1) has no adapter link but is one block from the guardian at
            // (-4, 0).
            assertEquals(guardian, child.method_5942().targetEntity());
        }
        // The guardian takes 2 of the marker's 4 places, the next two civilians the rest; the marker by the player is unsafe.
        for (class_1646 sheltered : List.of(guardian, firstToShelter, secondToShelter)) assertHeading(sheltered, -7.5, 0.5);
        assertHeading(homeOwner, -19.5, 12.5);
        // homeless stays outside the shelter because its places are full, and it has no remembered
        // home.
        assertHeading(homeless, 0.5, 0.5);
    }

    private class_1646 adult(double x, double z) {
        return game.villager(class_3852.field_17051, x, z);
    }

    private class_1646 child(double x, double z) {
        class_1646 child = adult(x, z);
        // The child starts as a farmer-profession adult and is then made a baby.
        child.setBaby(true);
        return child;
    }

    /**
     * Compares only x and z of the navigation target; the y value is not checked.
     */
    private static void assertHeading(class_1646 villager, double x, double z) {
        class_243 destination = villager.method_5942().targetPos();
        assertEquals(x, destination.field_1352);
        assertEquals(z, destination.field_1350);
    }
}
