// Stand-in for Minecraft's VillagerEntityRenderer
package net.minecraft;

public class class_963 extends class_922<class_1646, class_10080, class_620> {
    private static final class_2960 TEXTURE = class_2960.method_60654("textures/entity/villager/villager.png");

    /**
     * Ignores the context and adds no features, unlike Minecraft, which adds head, clothing and
     * held-item features here.
     */
    public class_963(class_5617.class_5618 context) {
        super(new class_620());
    }

    public class_2960 method_4151(class_10080 state) { return TEXTURE; }
}
