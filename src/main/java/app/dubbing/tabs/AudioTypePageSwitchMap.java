/*
 * Maps AudioType ordinals to switch case numbers, DUBBING to 1 and MUSIC to 2. Slots not listed
 * read 0, and a NoSuchFieldError for a missing constant is caught so the other entry still fills.
 */
package app.dubbing.tabs;

public abstract class AudioTypePageSwitchMap {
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
