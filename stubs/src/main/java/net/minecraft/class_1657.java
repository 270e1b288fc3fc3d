// Stand-in for Minecraft's PlayerEntity: keeps the messages it was sent and the screen handler it opened
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.OptionalInt;

public abstract class class_1657 extends class_1309 {
    public final List<class_2561> messages = new ArrayList<>();
    public class_1703 currentScreenHandler;
    private final class_1661 inventory = new class_1661();
    private int syncId;
    private boolean spectator;

    protected class_1657(class_1299<? extends class_1657> type, class_1937 world) {
        super(type, world);
    }

    public void method_7353(class_2561 message, boolean overlay) {
        // The message is only recorded; nothing is shown or sent.
        messages.add(message);
    }

    public OptionalInt method_17355(class_3908 factory) {
        syncId = syncId % 100 + 1;
        currentScreenHandler = factory.createMenu(syncId, inventory, this);
        return currentScreenHandler == null ? OptionalInt.empty() : OptionalInt.of(syncId);
    }

    @Override
    public boolean method_7325() { return spectator; }

    public void setSpectator(boolean spectator) { this.spectator = spectator; }
}
