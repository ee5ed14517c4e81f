/*
 * Table from AudioType ordinal to case number, 1 for DUBBING and 2 for MUSIC. It is sized from
 * values(), and each write is guarded on its own so a missing constant leaves its slot at 0.
 */
package app.dubbing.tabs;

public abstract class AudioTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] audioTypes = new int[AudioType.values().length];
        try {
            audioTypes[AudioType.DUBBING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            audioTypes[AudioType.MUSIC.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = audioTypes;
    }
}
