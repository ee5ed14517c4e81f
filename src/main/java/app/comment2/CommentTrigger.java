package app.comment2;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CommentTrigger {
    BOTTOM("bottom"),
    CLICK_COMMENT("click_comment"),
    PRESS_COMMENT("press_comment");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * Lowercase string form of the constant, set once per constant at construction.
     */
    public final String label;

    CommentTrigger(String str) {
        this.label = str;
    }

    public static EnumEntries<CommentTrigger> getEntries() {
        return $ENTRIES;
    }

    /** The same string as label, under the name the comment publish event reads. */
    public final String getCode() {
        return label;
    }
}
