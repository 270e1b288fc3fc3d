// Stand-in for Minecraft's ScreenHandler
package net.minecraft;

public abstract class class_1703 {
    public final int syncId;

    protected class_1703(int syncId) {
        this.syncId = syncId;
    }
}
