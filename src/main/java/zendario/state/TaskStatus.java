/*
 * Five task statuses, from unknown through waiting for user, start and finish to error, with no
 * data. getEntries returns a list built at class load.
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TaskStatus {
    STATUS_UNKNOWN,
    STATUS_WAITING_FOR_USER,
    STATUS_START,
    STATUS_FINISH,
    STATUS_ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    TaskStatus() {
    }

    public static EnumEntries<TaskStatus> getEntries() {
        return $ENTRIES;
    }
}
