// Stand-in for Minecraft's VillagerResemblingModel
package net.minecraft;

public class class_620 extends class_583<class_10080> {
    public class_620() {
        super(class_1921::method_23578);
    }
}
