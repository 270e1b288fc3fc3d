// Stand-in for Fabric API's ClientPlayNetworking: the client decodes what it receives and calls the receiver
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.impl.networking.PayloadTypeRegistryImpl;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayPayloadHandler<?>> RECEIVERS = new ConcurrentHashMap<>();

    private ClientPlayNetworking() {
    }

    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        return RECEIVERS.putIfAbsent(type.id(), handler) == null;
    }

    public static Set<class_2960> getGlobalReceivers() {
        return Set.copyOf(RECEIVERS.keySet());
    }

    /** Host: the bytes of a payload arrive at the client. */
    @SuppressWarnings("unchecked")
    public static void receive(class_310 client, byte[] bytes) {
        class_9129 buf = new class_9129(bytes);
        class_2960 id = class_2960.method_60654(buf.method_10800(32767));
        class_8710 payload = PayloadTypeRegistryImpl.PLAY_S2C.codec(id).decode(buf);
        PlayPayloadHandler<class_8710> handler = (PlayPayloadHandler<class_8710>) RECEIVERS.get(id);
        // Calls the handler at once on the calling thread; Fabric API runs play payload handlers
        // on the client thread.
        if (handler != null) handler.receive(payload, () -> client);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    /**
     * Only client() here; Fabric's context also gives the player and a response sender.
     */
    public interface Context {
        class_310 client();
    }
}
