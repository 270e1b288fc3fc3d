// Stand-in for Minecraft's AbstractBlock, its Settings and its AbstractBlockState
package net.minecraft;

import com.mojang.serialization.MapCodec;

import java.util.Objects;
import java.util.function.Function;

public abstract class class_4970 {
    private final class_5321<class_2248> registryKey;

    public class_4970(class_2251 settings) {
        this.registryKey = Objects.requireNonNull(settings.registryKey, "Block id not set");
    }

    public abstract class_1792 method_8389();

    protected abstract MapCodec<? extends class_2248> method_53969();

    /**
     * Returns a codec with no behaviour, ignoring the factory; Minecraft builds one from the
     * block's settings.
     */
    protected static <B extends class_2248> MapCodec<B> method_54094(Function<class_2251, B> blockFromSettings) {
        return new MapCodec<>() {
        };
    }

    // As in the game: a block that is replaced by another block loses its block entity.
    protected void method_9536(class_2680 state, class_1937 world, class_2338 pos, class_2680 newState, boolean moved) {
        if (!state.method_27852(newState.method_26204())) world.removeBlockEntity(pos);
    }

    protected class_1269 method_55766(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_3965 hit) {
        return class_1269.field_5811;
    }

    @Override
    public String toString() { return "Block{" + registryKey.method_29177() + "}"; }

    public static class class_2251 {
        private class_5321<class_2248> registryKey;
        private class_3620 mapColor;
        private float strength;
        private class_2498 soundGroup;

        public static class_2251 method_9637() { return new class_2251(); }

        public class_2251 method_63500(class_5321<class_2248> key) { registryKey = key; return this; }

        public class_2251 method_31710(class_3620 color) { mapColor = color; return this; }

        /**
         * Stores one number; Minecraft's strength sets hardness and blast resistance from it.
         */
        public class_2251 method_9632(float value) { strength = value; return this; }

        public class_2251 method_9626(class_2498 group) { soundGroup = group; return this; }
    }

    public abstract static class class_4971 {
        private final class_2248 block;

        protected class_4971(class_2248 block) {
            this.block = block;
        }

        public class_2248 method_26204() { return block; }

        public boolean method_27852(class_2248 other) { return block == other; }

        public boolean method_26164(class_6862<class_2248> tag) { return tag.contains(class_7923.field_41175.method_10221(block)); }

        @Override
        public String toString() { return block.toString(); }
    }
}
