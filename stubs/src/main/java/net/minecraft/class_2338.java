// Stand-in for Minecraft's BlockPos, packed into a long as the game packs it
package net.minecraft;

public class class_2338 extends class_2382 {
    private static final long MASK_XZ = (1L << 26) - 1L;
    private static final long MASK_Y = (1L << 12) - 1L;

    public class_2338(int x, int y, int z) {
        super(x, y, z);
    }

    public long method_10063() {
        return (method_10263() & MASK_XZ) << 38 | (method_10260() & MASK_XZ) << 12 | method_10264() & MASK_Y;
    }

    public static class_2338 method_10092(long packed) {
        return new class_2338((int) (packed >> 38), (int) (packed << 52 >> 52), (int) (packed << 26 >> 38));
    }

    public static class_2338 method_49638(class_2374 pos) {
        return new class_2338((int) Math.floor(pos.method_10216()), (int) Math.floor(pos.method_10214()), (int) Math.floor(pos.method_10215()));
    }

    public class_2338 method_10062() {
        return this;
    }

    /**
     * Always returns a new position; the game returns this for a zero offset, though the values
     * are equal either way.
     */
    public class_2338 method_10069(int dx, int dy, int dz) {
        return new class_2338(method_10263() + dx, method_10264() + dy, method_10260() + dz);
    }

    public class_243 method_46558() {
        return new class_243(method_10263() + 0.5, method_10264() + 0.5, method_10260() + 0.5);
    }
}
