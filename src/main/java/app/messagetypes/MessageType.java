/*
 * Two message kinds whose ordinals index the case tables in MessageSourceWhenMappings and
 * MessageTypeWhenMappings.
 */
package app.messagetypes;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageType {
    TYPE_PHOTO,
    TYPE_AI_GENERATE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MessageType> getEntries() {
        return $ENTRIES;
    }

    MessageType() {
    }
}
