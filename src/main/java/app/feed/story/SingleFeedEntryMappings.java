/*
 * Builds a table from StoryTarget ordinal to a fixed case number, STORY_DETAIL to 1 and STORY_ID
 * to 2, so a switch can use stable numbers; ordinals without an entry keep 0.
 */
package app.feed.story;

import app.bridge.StoryTarget;

public abstract class SingleFeedEntryMappings {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[StoryTarget.values().length];
        try {
            mapping[StoryTarget.STORY_DETAIL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[StoryTarget.STORY_ID.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
