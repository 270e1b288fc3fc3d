// Stand-in for Minecraft's ButtonWidget, its Builder and PressAction
package net.minecraft;

public class class_4185 implements class_364, class_4068, class_6379 {
    private final class_2561 message;
    private final class_4241 onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private class_4185(class_2561 message, class_4241 onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    public void onPress() { onPress.onPress(this); }

    /**
     * Draws a flat grey box and centred text; Minecraft draws the button's sprite and scrolls text
     * that overflows.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(x, y, x + width, y + height, 0xFF555555);
        context.method_27534(class_310.method_1551().textRenderer, message, x + width / 2, y + (height - 8) / 2, 0xFFFFFFFF);
    }

    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x;
        private int y;
        private int width = 150;
        private int height = 20;

        private class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public class_4185 method_46431() {
            return new class_4185(message, onPress, x, y, width, height);
        }
    }
}
