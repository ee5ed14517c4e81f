/*
 * Turns a StoryType into a small int code by ordinal lookup, filled once when the class is
 * initialized; a missing constant leaves its slot at 0.
 */
package app.zendario;

import app.story.model.StoryType;

/**
 * Case table indexed by StoryType ordinal. Five types map to 1 through 5, and any other
 * reads 0.
 */
public abstract class StoryInputTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[StoryType.values().length];
        try {
            mapping[StoryType.ADD_STORY_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StoryType.ENRICH_STORY_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            // CHAT_INPUT_TYPE takes 3 and AI_CHAT_TYPE 4 here, the reverse of
            // PreviewTypeSwitchMap, so a code is only meaningful against this table.
            mapping[StoryType.CHAT_INPUT_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StoryType.AI_CHAT_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StoryType.PREVIEW_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
