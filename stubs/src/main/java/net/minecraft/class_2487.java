// Stand-in for Minecraft's NbtCompound: named, typed values; a missing key reads as 0, "" or empty, as in the game
package net.minecraft;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class class_2487 implements class_2520 {
    /**
     * Entries keep insertion order here; the game's compound holds them in a HashMap with no set
     * order.
     */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    @Override
    public byte method_10711() { return 10; }

    @Override
    public class_2520 method_10707() { return method_10553(); }

    public class_2487 method_10553() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value instanceof class_2520 element ? element.method_10707()
                : value instanceof long[] longs ? longs.clone() : value instanceof int[] ints ? ints.clone() : value));
        return copy;
    }

    public boolean contains(String key) { return entries.containsKey(key); }

    public boolean isEmpty() { return entries.isEmpty(); }

    public void method_10551(String key) { entries.remove(key); }

    public void method_10569(String key, int value) { entries.put(key, value); }

    public void method_10544(String key, long value) { entries.put(key, value); }

    public void method_10549(String key, double value) { entries.put(key, value); }

    public void method_10582(String key, String value) { entries.put(key, Objects.requireNonNull(value)); }

    public void method_10564(String key, long[] value) { entries.put(key, value.clone()); }

    /**
     * A null element throws NullPointerException here; the game throws IllegalArgumentException
     * naming the key.
     */
    public class_2520 method_10566(String key, class_2520 element) {
        return entries.put(key, Objects.requireNonNull(element)) instanceof class_2520 previous ? previous : null;
    }

    public void method_25927(String key, UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        entries.put(key, new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public int method_10550(String key) { return entries.get(key) instanceof Number number ? number.intValue() : 0; }

    public long method_10537(String key) { return entries.get(key) instanceof Number number ? number.longValue() : 0L; }

    public double method_10574(String key) { return entries.get(key) instanceof Number number ? number.doubleValue() : 0.0; }

    public String method_10558(String key) { return entries.get(key) instanceof String string ? string : ""; }

    public long[] method_10565(String key) { return entries.get(key) instanceof long[] longs ? longs : new long[0]; }

    public class_2487 method_10562(String key) { return entries.get(key) instanceof class_2487 compound ? compound : new class_2487(); }

    public class_2499 method_10554(String key, int type) {
        return entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.heldType() == type) ? list : new class_2499();
    }

    public boolean method_25928(String key) { return entries.get(key) instanceof int[] ints && ints.length == 4; }

    public UUID method_25926(String key) {
        if (!(entries.get(key) instanceof int[] ints) || ints.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4 at " + key);
        }
        return new UUID((long) ints[0] << 32 | ints[1] & 0xFFFFFFFFL, (long) ints[2] << 32 | ints[3] & 0xFFFFFFFFL);
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof class_2487 compound) || !compound.entries.keySet().equals(entries.keySet())) return false;
        return entries.entrySet().stream().allMatch(entry -> Objects.deepEquals(entry.getValue(), compound.entries.get(entry.getKey())));
    }

    @Override
    public int hashCode() {
        return entries.entrySet().stream().mapToInt(entry -> entry.getKey().hashCode() ^ Arrays.deepHashCode(new Object[] {entry.getValue()})).sum();
    }

    /**
     * Prints the Java map form, such as {Pos=5}, with arrays shown by identity; the game prints
     * SNBT.
     */
    @Override
    public String toString() { return entries.toString(); }
}
