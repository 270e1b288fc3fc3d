// Stand-in for Minecraft's BlockHitResult: where a player's use of a block struck it (the mod reads nothing of it)
package net.minecraft;

public class class_3965 {
}
