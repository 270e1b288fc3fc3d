// Stand-in for Minecraft's DrawContext: keeps every fill and text drawn, so a host can read the screen
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    public final List<Fill> fills = new ArrayList<>();
    public final List<Text> texts = new ArrayList<>();

    public record Fill(int x1, int y1, int x2, int y2, int color) {
    }

    public record Text(String string, int x, int y, int color) {
    }

    /**
     * Keeps the corners in the order given, while Minecraft's fill reorders them.
     */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        fills.add(new Fill(x1, y1, x2, y2, color));
    }

    public void method_27534(class_327 textRenderer, class_2561 text, int centerX, int y, int color) {
        method_27535(textRenderer, text, centerX - textRenderer.getWidth(text) / 2, y, color);
    }

    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        texts.add(new Text(text.getString(), x, y, color));
        return x + textRenderer.getWidth(text);
    }
}
