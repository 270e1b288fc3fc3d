// Stand-in for Minecraft's RegistryWrapper and its WrapperLookup, the registries handed to NBT readers and writers
package net.minecraft;

public interface class_7225<T> extends class_7871<T> {
    interface class_7874 {
    }
}
