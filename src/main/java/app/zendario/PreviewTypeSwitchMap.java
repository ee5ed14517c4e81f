/*
 * Maps five StoryType constants by ordinal to codes 1 to 5, leaving every other type at 0.
 */
package app.zendario;

import app.story.model.StoryType;

public abstract class PreviewTypeSwitchMap {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[StoryType.values().length];
        try {
            mapping[StoryType.ADD_STORY_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StoryType.ENRICH_STORY_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        // Unlike StoryInputTypeSwitchMap, AI_CHAT_TYPE gets 3 and CHAT_INPUT_TYPE 4 here, so codes
        // from the two tables mean different types.
        try {
            mapping[StoryType.AI_CHAT_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StoryType.CHAT_INPUT_TYPE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StoryType.PREVIEW_TYPE.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
