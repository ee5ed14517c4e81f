package app.feed.dialog;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Same constant names as TargetType, but without labels.
 */
public enum ContentKind {
    STORY,
    USER,
    COMMENT,
    AUTHOR_INPUT;
    
    private static final EnumEntries<ContentKind> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ContentKind> getEntries() {
        return ENTRIES;
    }
}
