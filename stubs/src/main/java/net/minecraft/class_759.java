// Stand-in for Minecraft's HeldItemRenderer (a renderer: drawing does nothing here)
package net.minecraft;

public class class_759 {
    public void method_3233(class_1309 entity, class_1799 stack, class_811 mode, boolean leftHanded, class_4587 matrices,
            class_4597 vertexConsumers, int light) {
    }
}
