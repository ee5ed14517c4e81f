/*
 * Five story kinds as plain constants with no fields; getEntries returns the list built once from
 * values() when the enum loads.
 */
package app.story.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StoryType {
    ADD_STORY_TYPE,
    ENRICH_STORY_TYPE,
    AI_CHAT_TYPE,
    CHAT_INPUT_TYPE,
    PREVIEW_TYPE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<StoryType> getEntries() {
        return $ENTRIES;
    }
}
