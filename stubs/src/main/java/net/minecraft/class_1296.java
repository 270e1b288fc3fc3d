// Stand-in for Minecraft's PassiveEntity: can be a baby
package net.minecraft;

public abstract class class_1296 extends class_1308 {
    private boolean baby;

    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) {
        super(type, world);
    }

    @Override
    public boolean method_6109() { return baby; }

    public void setBaby(boolean baby) { this.baby = baby; }
}
