// Stand-in for Minecraft's PacketByteBuf: writes and reads real bytes
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class class_2540 {
    private byte[] bytes;
    private int writerIndex;
    private int readerIndex;

    public class_2540(byte[] bytes) {
        this.bytes = bytes.clone();
        this.writerIndex = bytes.length;
    }

    public byte[] toByteArray() { return Arrays.copyOf(bytes, writerIndex); }

    private void writeByte(int value) {
        if (writerIndex == bytes.length) bytes = Arrays.copyOf(bytes, Math.max(16, bytes.length * 2));
        bytes[writerIndex++] = (byte) value;
    }

    private int readByte() {
        if (readerIndex >= writerIndex) throw new IndexOutOfBoundsException("No bytes left to read at " + readerIndex);
        return bytes[readerIndex++];
    }

    public class_2540 method_10791(long value) {
        while ((value & ~0x7FL) != 0L) {
            writeByte((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte((int) value);
        return this;
    }

    public long method_10792() {
        long value = 0L;
        for (int shift = 0; shift < 70; shift += 7) {
            int read = readByte();
            value |= (long) (read & 0x7F) << shift;
            if ((read & 0x80) == 0) return value;
        }
        throw new IllegalStateException("VarLong too big");
    }

    public class_2540 method_10804(int value) { return method_10791(value & 0xFFFFFFFFL); }

    /**
     * Accepts up to ten bytes here and throws when the value exceeds 32 bits; the game fails past
     * five bytes and drops bits above 32.
     */
    public int method_10816() {
        long value = method_10792();
        if (value > 0xFFFFFFFFL) throw new IllegalStateException("VarInt too big");
        return (int) value;
    }

    public class_2540 method_10797(UUID uuid) {
        for (long part : new long[] {uuid.getMostSignificantBits(), uuid.getLeastSignificantBits()}) {
            for (int shift = 56; shift >= 0; shift -= 8) writeByte((int) (part >>> shift));
        }
        return this;
    }

    public UUID method_10790() {
        long[] parts = new long[2];
        for (int part = 0; part < 2; part++) {
            for (int index = 0; index < 8; index++) parts[part] = parts[part] << 8 | readByte() & 0xFF;
        }
        return new UUID(parts[0], parts[1]);
    }

    public class_2540 method_10788(String string, int maxLength) {
        if (string.length() > maxLength) throw new IllegalArgumentException("String too big (was " + string.length() + " characters, max " + maxLength + ")");
        byte[] utf8 = string.getBytes(StandardCharsets.UTF_8);
        method_10804(utf8.length);
        for (byte value : utf8) writeByte(value);
        return this;
    }

    /**
     * A negative length passes these checks and fails in the String constructor here, while the
     * game rejects it up front; the game also throws Netty's DecoderException rather than
     * IllegalStateException.
     */
    public String method_10800(int maxLength) {
        int length = method_10816();
        if (length > maxLength * 3 || length > writerIndex - readerIndex) throw new IllegalStateException("The received string is too long: " + length);
        String string = new String(bytes, readerIndex, length, StandardCharsets.UTF_8);
        readerIndex += length;
        if (string.length() > maxLength) throw new IllegalStateException("The received string is longer than " + maxLength);
        return string;
    }

    public class_2540 method_10817(Enum<?> value) { return method_10804(value.ordinal()); }

    public <T extends Enum<T>> T method_10818(Class<T> type) { return type.getEnumConstants()[method_10816()]; }
}
