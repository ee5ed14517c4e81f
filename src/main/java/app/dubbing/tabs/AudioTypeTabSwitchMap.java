/*
 * Gives switch statements a case number per AudioType ordinal, DUBBING 1 and MUSIC 2. Any other
 * slot stays 0, and a missing constant's NoSuchFieldError is swallowed.
 */
package app.dubbing.tabs;

public abstract class AudioTypeTabSwitchMap {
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
