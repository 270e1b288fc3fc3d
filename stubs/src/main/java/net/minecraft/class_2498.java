// Stand-in for Minecraft's BlockSoundGroup
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11547 = new class_2498(1.0F, 1.0F);
    public static final class_2498 field_11544 = new class_2498(1.0F, 1.0F);
    public final float volume;
    public final float pitch;

    private class_2498(float volume, float pitch) {
        this.volume = volume;
        this.pitch = pitch;
    }
}
