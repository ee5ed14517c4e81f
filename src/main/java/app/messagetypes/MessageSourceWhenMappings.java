/*
 * Fills two lookup tables once, when the class is first initialized, and publishes them through
 * the static fields. A caller indexes a table by a constant's ordinal and gets its case number: 1
 * or 2 for MessageType, and 1, 2 or 3 for StoryType.
 */
package app.messagetypes;

import app.story.model.StoryType;

/**
 * Two case-number tables, one indexed by MessageType ordinal and one by StoryType ordinal.
 * Ordinals not listed keep 0.
 */
public abstract class MessageSourceWhenMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;

    static {
        // Sized from values(), so every MessageType ordinal is an in-range index.
        int[] is = new int[MessageType.values().length];
        // Each assignment has its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0 and the rest still fill.
        try {
            is[MessageType.TYPE_PHOTO.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[MessageType.TYPE_AI_GENERATE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = is;
        int[] is1 = new int[StoryType.values().length];
        try {
            is1[StoryType.ENRICH_STORY_TYPE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is1[StoryType.AI_CHAT_TYPE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is1[StoryType.CHAT_INPUT_TYPE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = is1;
    }
}
