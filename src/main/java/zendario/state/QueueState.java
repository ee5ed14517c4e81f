/*
 * Two queue states, NONE and QUEUING, with no data. getEntries returns a list built once from
 * values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum QueueState {
    NONE,
    QUEUING;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    QueueState() {
    }

    public static EnumEntries<QueueState> getEntries() {
        return $ENTRIES;
    }
}
