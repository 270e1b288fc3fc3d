// Stand-in for Minecraft's ActionResult
package net.minecraft;

public interface class_1269 {
    class_9860 field_5812 = new class_9860(false);
    class_9860 field_52422 = new class_9860(true);
    class_1269 field_5811 = new Pass();

    record class_9860(boolean swingOnServer) implements class_1269 {
    }

    record Pass() implements class_1269 {
    }
}
