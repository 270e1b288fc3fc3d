// Stand-in for Minecraft's RegistryEntryLookup: what a registry offers to look entries up
package net.minecraft;

public interface class_7871<T> {
    T method_63535(class_2960 id);
}
