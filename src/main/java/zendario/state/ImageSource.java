package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ImageSource {
    UNKNOWN(0, 0),
    SERVER_CHARACTER_REF(1, 31),
    /**
     * Shares sourceType 1 with SERVER_CHARACTER_REF; only priority differs, so sourceType alone
     * does not identify a constant.
     */
    AGENT_UNRECOGNIZED(1, 21),
    SERVER_USER_UPLOAD(2, 30),
    BASE_IMAGE(3, 20),
    MANUAL(4, 10);

    public static final ImageSourceCompanion Companion = new ImageSourceCompanion(null);
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    public final int priority;
    public final int sourceType;

    /**
     * Arguments are (sourceType, priority), the reverse of the field declaration order.
     */
    ImageSource(int sourceType, int priority) {
        this.sourceType = sourceType;
        this.priority = priority;
    }

    /** The priority, the source code the role data and its events send, under the name the role editor reads it by. */
    public final int getCode() {
        return this.priority;
    }

    /** The priority under the name the role image save handler reads it by. */
    public final int getImageSource() {
        return this.priority;
    }

    public static EnumEntries<ImageSource> getEntries() {
        return $ENTRIES;
    }
}
