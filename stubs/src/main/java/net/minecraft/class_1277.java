// Stand-in for Minecraft's SimpleInventory
package net.minecraft;

public class class_1277 implements class_1263 {
    private final class_2371<class_1799> stacks;
    private boolean dirty;

    public class_1277(int size) {
        this.stacks = class_2371.method_10213(size, class_1799.field_8037);
    }

    @Override public int method_5439() { return stacks.size(); }

    @Override public boolean method_5442() { return stacks.stream().allMatch(class_1799::method_7960); }

    @Override public class_1799 method_5438(int slot) { return stacks.get(slot); }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 result = class_1262.method_5430(stacks, slot, amount);
        if (!result.method_7960()) method_5431();
        return result;
    }

    @Override public class_1799 method_5441(int slot) { return class_1262.method_5428(stacks, slot); }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        stacks.set(slot, stack);
        stack.method_58408(method_58350(stack));
        method_5431();
    }

    @Override public void method_5431() { dirty = true; }

    public boolean isDirty() { return dirty; }

    /**
     * Only living players pass here, unlike the game's SimpleInventory, which always returns true.
     */
    @Override public boolean method_5443(class_1657 player) { return player.method_5805(); }

    @Override
    public void method_5448() {
        stacks.clear();
        method_5431();
    }
}
