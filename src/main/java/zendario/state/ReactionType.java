/*
 * Reaction values with int codes 0, 1 and 2 that match their ordinals, laid out like
 * FeedbackRating. getEntries returns a list built once from values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ReactionType {
    NONE(0),
    LIKE(1),
    DISLIKE(2);

    public static final ReactionTypeCompanion Companion = new ReactionTypeCompanion(null);
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public final int code;

    ReactionType(int code) {
        this.code = code;
    }

    public static EnumEntries<ReactionType> getEntries() {
        return $ENTRIES;
    }
}
