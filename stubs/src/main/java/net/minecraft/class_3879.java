// Stand-in for Minecraft's Model
package net.minecraft;

import java.util.function.Function;

public abstract class class_3879 {
    private final Function<class_2960, class_1921> layerFactory;

    protected class_3879(Function<class_2960, class_1921> layerFactory) {
        this.layerFactory = layerFactory;
    }

    public final class_1921 method_23500(class_2960 texture) { return layerFactory.apply(texture); }
}
