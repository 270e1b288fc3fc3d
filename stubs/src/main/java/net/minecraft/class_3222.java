// Stand-in for Minecraft's ServerPlayerEntity, with the host's calls for what a player does with blocks and items
package net.minecraft;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;

public class class_3222 extends class_1657 {
    private class_310 client;

    public class_3222(class_3218 world) {
        super(class_1299.field_6097, world);
    }

    public class_3218 method_51469() { return (class_3218) method_37908(); }

    /** Host: the player's client has this mod (null: a client without it). */
    public void connect(class_310 client) { this.client = client; }

    public class_310 client() { return client; }

    /** Host: places a block as a player does (BlockItem#place). */
    public void placeBlock(class_2338 pos, class_2248 block) {
        class_2680 state = block.method_9564();
        method_51469().method_8652(pos, state, 3);
        block.method_9567(method_51469(), pos, state, this, new class_1799(block));
    }

    /** Host: uses the block at pos, as a right click does. */
    public class_1269 useBlock(class_2338 pos) {
        class_2680 state = method_51469().method_8320(pos);
        return state.method_26204().method_55766(state, method_51469(), pos, this, new class_3965());
    }

    /** Host: breaks the block at pos, asking PlayerBlockBreakEvents.BEFORE first. */
    public boolean breakBlock(class_2338 pos) {
        class_3218 world = method_51469();
        class_2680 state = world.method_8320(pos);
        // Neither CANCELED nor AFTER is fired here, though Fabric fires one of them after BEFORE.
        if (!PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, this, pos, state, world.method_8321(pos))) return false;
        return world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** Host: uses the item in a hand, as a right click in the air does. */
    public class_1269 useItem(class_1268 hand) {
        class_1799 stack = hand == class_1268.field_5808 ? method_6047() : method_6079();
        return stack.method_7909().method_7836(method_51469(), this, hand);
    }
}
