/*
 * Two sizes of the add-story card, numbered by CardSizeMapping and turned into a quality level by
 * QualityLevel.fromCardSize.
 */
package addstory;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CardSize {
    SMALL_CARD,
    BIG_CARD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CardSize> getEntries() {
        return $ENTRIES;
    }
}
