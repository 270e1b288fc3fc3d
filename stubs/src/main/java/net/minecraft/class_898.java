// Stand-in for Minecraft's EntityRenderDispatcher: makes living entity renderers and lets Fabric add their features
package net.minecraft;

import java.util.function.Function;

import net.fabricmc.fabric.api.client.rendering.v1.LivingEntityFeatureRendererRegistrationCallback;

public class class_898 {
    private final class_759 heldItemRenderer = new class_759();

    public class_759 method_43336() { return heldItemRenderer; }

    /** Host: makes the renderer of a living entity type, as the game does when it loads its renderers. */
    public <R extends class_922<?, ?, ?>> R createRenderer(class_1299<? extends class_1309> type, Function<class_5617.class_5618, R> factory) {
        class_5617.class_5618 context = new class_5617.class_5618(this);
        R renderer = factory.apply(context);
        LivingEntityFeatureRendererRegistrationCallback.EVENT.invoker().registerRenderers(type, renderer,
                new LivingEntityFeatureRendererRegistrationCallback.RegistrationHelper(renderer::addFeature), context);
        return renderer;
    }
}
