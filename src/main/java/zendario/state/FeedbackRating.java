/*
 * Lists feedback ratings, each carrying an int code from 0 to 2 that here equals its ordinal.
 * getEntries returns a list built once from values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum FeedbackRating {
    NONE(0),
    LIKE(1),
    DISLIKE(2);

    public static final FeedbackRatingCompanion Companion = new FeedbackRatingCompanion(null);
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public final int code;

    FeedbackRating(int code) {
        this.code = code;
    }

    public static EnumEntries<FeedbackRating> getEntries() {
        return $ENTRIES;
    }
}
