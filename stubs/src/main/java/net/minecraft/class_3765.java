// Stand-in for Minecraft's Raid
package net.minecraft;

public class class_3765 {
    private final class_2338 center;
    private boolean active = true;

    class_3765(class_2338 center) {
        this.center = center;
    }

    class_2338 center() { return center; }

    public boolean method_16504() { return active; }

    /** Host: the raid is won or lost. */
    public void invalidate() { active = false; }
}
