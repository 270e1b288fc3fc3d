/*
 * Client entry point that first sets up the network receivers. It then adds a
 * DefensiveArmsFeatureRenderer whenever feature renderers are registered for the
 * class_1299.field_6077 entity type.
 */
package com.example.defmod.client;

import com.example.defmod.client.render.DefensiveArmsFeatureRenderer;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;
import net.minecraft.class_1299;
import net.minecraft.class_963;

@Environment(EnvType.CLIENT)
public class DefensiveModClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        ClientNetworking.initialize();
        LivingEntityFeatureRendererRegistrationCallback.EVENT.register((entityType, entityRenderer, helper, context) -> {
            // Both conditions must hold: other entity types, or a renderer that isn't a class_963,
            // get no extra feature. The pattern variable supplies the typed renderer the feature
            // constructor takes.
            if (entityType == class_1299.field_6077 && entityRenderer instanceof class_963 renderer) {
                helper.register(new DefensiveArmsFeatureRenderer(renderer, context.method_32166().method_43336()));
            }
        });
    }
}
