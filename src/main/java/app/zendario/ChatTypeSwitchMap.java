package app.zendario;

import app.story.model.StoryType;

/**
 * Indexed by StoryType ordinal: PREVIEW_TYPE reads 1, AI_CHAT_TYPE reads 2, and every other
 * panel type reads 0.
 */
public abstract class ChatTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[StoryType.values().length];
        try {
            mapping[StoryType.PREVIEW_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StoryType.AI_CHAT_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
