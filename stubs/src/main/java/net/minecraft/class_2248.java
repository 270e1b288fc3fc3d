// Stand-in for Minecraft's Block
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2248 extends class_4970 implements class_1935 {
    public static final MapCodec<class_2248> CODEC = method_54094(class_2248::new);
    /**
     * A single state with no properties; the game builds each block's states from its StateManager
     * and properties.
     */
    private final class_2680 defaultState = new class_2680(this);

    public class_2248(class_4970.class_2251 settings) {
        super(settings);
    }

    public final class_2680 method_9564() { return defaultState; }

    @Override
    public class_1792 method_8389() {
        return class_1792.BLOCK_ITEMS.getOrDefault(this, class_1802.field_8162);
    }

    // The game's Block does nothing when placed; blocks that care override it.
    public void method_9567(class_1937 world, class_2338 pos, class_2680 state, class_1309 placer, class_1799 itemStack) {
    }

    @Override
    protected MapCodec<? extends class_2248> method_53969() { return CODEC; }
}
