// Stand-in for Minecraft's Screen
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_4068 {
    protected final class_2561 field_22785;
    public int field_22789;
    public int field_22790;
    protected class_327 field_22793;
    private class_310 client;
    private final List<class_4068> drawables = new ArrayList<>();
    private final List<class_364> children = new ArrayList<>();

    protected class_437(class_2561 title) {
        this.field_22785 = title;
    }

    public void init(class_310 client, int width, int height) {
        this.client = client;
        this.field_22793 = client.textRenderer;
        this.field_22789 = width;
        this.field_22790 = height;
        drawables.clear();
        children.clear();
        method_25426();
    }

    protected abstract void method_25426();

    protected <T extends class_364 & class_4068 & class_6379> T method_37063(T child) {
        drawables.add(child);
        children.add(child);
        return child;
    }

    public List<class_364> children() { return List.copyOf(children); }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        drawables.forEach(drawable -> drawable.method_25394(context, mouseX, mouseY, delta));
    }

    /**
     * Draws one translucent fill; Minecraft's blurs the view and darkens it, or shows the panorama
     * with no world.
     */
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xC0101010);
    }

    public void method_25419() { client.method_1507(null); }

    public boolean method_25421() { return true; }
}
