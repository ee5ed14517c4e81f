/*
 * Three save states in ordinal order IDLE, SAVING, COMPLETING; getEntries returns one list that is
 * built once when the class loads.
 */
package app.story.feed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum SaveStatus {
    IDLE, SAVING, COMPLETING;

    private static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<SaveStatus> getEntries() {
        return SaveStatus.ENTRIES;
    }
}
