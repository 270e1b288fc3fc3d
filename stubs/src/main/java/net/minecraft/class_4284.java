// Stand-in for Minecraft's DataFixTypes: the stand-in runs no data fixers, and the mod passes none
package net.minecraft;

public enum class_4284 {
}
