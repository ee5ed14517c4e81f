/*
 * Six emoji states in a fixed order, each with a float value and a label. Here each value equals
 * the ordinal, from FIRST_APPEARANCE at 0 to GENERATION_COMPLETE at 5.
 */
package msg;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum EmojiState {
    FIRST_APPEARANCE(0.0f, "into"),
    STANDBY(1.0f, "standby"),
    LISTEN(2.0f, "listen"),
    THINKING(3.0f, "thinking"),
    GENERATING_IMAGE(4.0f, "generating"),
    GENERATION_COMPLETE(5.0f, "generate complete");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public final String label;
    public final float value;

    EmojiState(float value, String label) {
        this.value = value;
        this.label = label;
    }

    public static EnumEntries<EmojiState> getEntries() {
        return $ENTRIES;
    }
}
