// Stand-in for Minecraft's IronGolemEntity: keeps whom it is angry at
package net.minecraft;

import java.util.UUID;

public class class_1439 extends class_1308 {
    private UUID angryAt;

    public class_1439(class_1299<? extends class_1439> type, class_1937 world) {
        super(type, world);
    }

    public void method_29513(UUID angryAt) { this.angryAt = angryAt; }

    public UUID getAngryAt() { return angryAt; }
}
