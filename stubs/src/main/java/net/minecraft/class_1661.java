// Stand-in for Minecraft's PlayerInventory (the mod only hands it on)
package net.minecraft;

public class class_1661 {
}
