// Stand-in for Minecraft's EntityRenderState
package net.minecraft;

public class class_10017 {
    public double field_53332;
    public boolean field_53333;
}
