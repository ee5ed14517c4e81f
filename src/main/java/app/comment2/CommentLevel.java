/*
 * Two comment levels, PRIMARY and REPLY. The entries list is built once from values() and reused.
 */
package app.comment2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CommentLevel {
    PRIMARY,
    REPLY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CommentLevel> getEntries() {
        return $ENTRIES;
    }
}
