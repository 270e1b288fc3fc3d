// Stand-in for Minecraft's LivingEntityRenderer: its model and feature renderers
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_922<T extends class_1309, S extends class_10017, M extends class_583<? super S>> implements class_3883<S, M> {
    private final M model;
    private final List<class_3887<?, ?>> features = new ArrayList<>();

    protected class_922(M model) {
        this.model = model;
    }

    @Override
    public M getModel() { return model; }

    void addFeature(class_3887<?, ?> feature) { features.add(feature); }

    public List<class_3887<?, ?>> features() { return List.copyOf(features); }
}
