package app.story.model;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QualityLevel {
    LEVEL_LOW(0),
    LEVEL_HIGH(1);

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * The level number is stored explicitly (LEVEL_LOW 0, LEVEL_HIGH 1), so it stays fixed if the
     * constants are reordered.
     */
    public final int level;

    private QualityLevel(int level) {
        this.level = level;
    }

    public static EnumEntries<QualityLevel> getEntries() {
        return $ENTRIES;
    }

    public final int getLevel() {
        return level;
    }

    /** The same number as level, under the name the creator screen reads it by. */
    public final int getIndex() {
        return level;
    }

    /** The big card records in high quality, the small card in low. */
    public static QualityLevel fromCardSize(addstory.CardSize cardSize) {
        return cardSize == addstory.CardSize.BIG_CARD ? LEVEL_HIGH : LEVEL_LOW;
    }
}
