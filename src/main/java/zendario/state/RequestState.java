/*
 * Four request states, from None through Pending and Requesting to Succeed, with no data.
 * getEntries returns a list built once from values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RequestState {
    None,
    Pending,
    Requesting,
    Succeed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    RequestState() {
    }

    public static EnumEntries<RequestState> getEntries() {
        return $ENTRIES;
    }
}
