/*
 * Three load outcomes, requesting, error and succeed, with no data. getEntries returns a list
 * built once from values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    Requesting,
    Error,
    Succeed;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    LoadState() {
    }

    public static EnumEntries<LoadState> getEntries() {
        return $ENTRIES;
    }
}
