/*
 * Five message actions, with NONE at ordinal 0, carrying no per-constant data. getEntries returns
 * a list built once when the enum loads.
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageAction {
    NONE,
    REGENERATE,
    UNDO,
    REDO,
    DELETE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    MessageAction() {
    }

    public static EnumEntries<MessageAction> getEntries() {
        return $ENTRIES;
    }
}
