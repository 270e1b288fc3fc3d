// Stand-in for Fabric API's payload type registry: the codec of each registered payload id
package net.fabricmc.fabric.impl.networking;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public final class PayloadTypeRegistryImpl<B extends class_2540> implements PayloadTypeRegistry<B> {
    public static final PayloadTypeRegistryImpl<class_9129> PLAY_S2C = new PayloadTypeRegistryImpl<>();
    private final Map<class_2960, class_8710.class_9155<? super B, ?>> types = new ConcurrentHashMap<>();

    @Override
    public <T extends class_8710> class_8710.class_9155<? super B, T> register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        class_8710.class_9155<? super B, T> type = new class_8710.class_9155<>(id, codec);
        if (types.putIfAbsent(id.id(), type) != null) throw new IllegalArgumentException("Packet type " + id.id() + " is already registered!");
        return type;
    }

    @SuppressWarnings("unchecked")
    public class_9139<B, class_8710> codec(class_2960 id) {
        class_8710.class_9155<? super B, ?> type = types.get(id);
        if (type == null) throw new IllegalArgumentException("Unknown payload type " + id);
        return (class_9139<B, class_8710>) type.codec();
    }
}
