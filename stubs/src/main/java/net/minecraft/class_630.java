// Stand-in for Minecraft's ModelPart (drawing does nothing)
package net.minecraft;

import java.util.Map;
import java.util.NoSuchElementException;

import org.joml.Quaternionf;

public final class class_630 {
    public float field_3654;
    public float field_3675;
    public boolean field_3665 = true;
    private final Map<String, class_630> children;
    private final class_5603 transform;

    class_630(Map<String, class_630> children, class_5603 transform) {
        this.children = children;
        this.transform = transform;
    }

    public class_630 method_32086(String name) {
        class_630 child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    /**
     * Zeroes pitch and yaw, whereas Minecraft restores the part's default transform, which may be
     * nonzero.
     */
    public void method_41923() {
        field_3654 = 0.0F;
        field_3675 = 0.0F;
    }

    public void method_22703(class_4587 matrices) {
        matrices.method_22904(transform.pivotX() / 16.0F, transform.pivotY() / 16.0F, transform.pivotZ() / 16.0F);
        matrices.method_22907(new Quaternionf().rotationZYX(0.0F, field_3675, field_3654));
    }

    public void method_22698(class_4587 matrices, class_4588 vertices, int light, int overlay) {
    }
}
