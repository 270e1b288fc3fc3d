// Stand-in for Fabric API's LivingEntityFeatureRendererRegistrationCallback
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.Objects;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_3887;
import net.minecraft.class_5617;
import net.minecraft.class_922;

@FunctionalInterface
public interface LivingEntityFeatureRendererRegistrationCallback {
    Event<LivingEntityFeatureRendererRegistrationCallback> EVENT = new Event<>(listeners -> (entityType, entityRenderer, helper, context) ->
            listeners.forEach(listener -> listener.registerRenderers(entityType, entityRenderer, helper, context)));

    void registerRenderers(class_1299<? extends class_1309> entityType, class_922<?, ?, ?> entityRenderer, RegistrationHelper registrationHelper,
            class_5617.class_5618 context);

    final class RegistrationHelper {
        private final Consumer<class_3887<?, ?>> delegate;

        public RegistrationHelper(Consumer<class_3887<?, ?>> delegate) {
            this.delegate = delegate;
        }

        public void register(class_3887<?, ?> featureRenderer) {
            delegate.accept(Objects.requireNonNull(featureRenderer, "featureRenderer"));
        }
    }
}
