/*
 * Given the declaration order, the array is [2, 3, 1]: RUN at ordinal 0 maps to 2, STOP at 1 maps
 * to 3, and PAUSE_BY_PLAYER at 2 maps to 1.
 */
package app.story.feed;

// Maps PlayState ordinals to the branch numbers of a when expression.
public abstract class PlayStateWhenMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PlayState.values().length];
        // Each NoSuchFieldError is swallowed, so a constant absent at run time leaves its slot at
        // 0 instead of failing class initialization.
        try {
            mapping[PlayState.PAUSE_BY_PLAYER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PlayState.RUN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[PlayState.STOP.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
