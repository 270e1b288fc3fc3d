/*
 * Checks that the client entrypoint registers exactly two global receivers, one per payload id
 * shown. It also checks that a renderer built for the villager entity type used in TestGame
 * carries a single DefensiveArmsFeatureRenderer. Set equality fails on any extra or missing
 * receiver.
 */
package com.example.defmod.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import com.example.defmod.client.render.DefensiveArmsFeatureRenderer;
import com.example.defmod.network.LedgerSnapshotPayload;
import com.example.defmod.network.VillagerAnimationPayload;

import java.util.Set;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1299;
import net.minecraft.class_898;
import net.minecraft.class_963;

import org.junit.jupiter.api.Test;

class ClientStartTest {
    @Test
    void clientEntrypointRegistersTheReceiversAndTheVillagerArmsFeature() {
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);

        assertEquals(Set.of(LedgerSnapshotPayload.ID.id(), VillagerAnimationPayload.ID.id()), ClientPlayNetworking.getGlobalReceivers());
        class_963 renderer = new class_898().createRenderer(class_1299.field_6077, class_963::new);
        // Exactly one feature, so the arms renderer is added once and nothing else is.
        assertEquals(1, renderer.features().size());
        assertInstanceOf(DefensiveArmsFeatureRenderer.class, renderer.features().getFirst());
    }
}
