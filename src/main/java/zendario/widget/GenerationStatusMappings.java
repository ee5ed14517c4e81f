/*
 * GENERATION_COMPLETE gets case 1; every other state stays 0, which a switch treats as its default
 * branch.
 */
package zendario.widget;

import msg.EmojiState;

// Ordinal-to-case table for switches over EmojiState.
public abstract class GenerationStatusMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[EmojiState.values().length];
        try {
            mapping[EmojiState.GENERATION_COMPLETE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
