// Stand-in for Minecraft's EntityModel
package net.minecraft;

import java.util.function.Function;

public abstract class class_583<T extends class_10017> extends class_3879 {
    /**
     * Takes no root part, unlike Minecraft's EntityModel, which is built from one.
     */
    protected class_583(Function<class_2960, class_1921> layerFactory) {
        super(layerFactory);
    }
}
