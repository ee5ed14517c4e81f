/*
 * Lists three error kinds that carry no extra data. getEntries returns an entry list built once
 * from values() when the enum loads.
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ErrorKind {
    Default,
    InsufficientBalance,
    InsufficientBalanceWithDetail;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ErrorKind() {
    }

    public static EnumEntries<ErrorKind> getEntries() {
        return $ENTRIES;
    }
}
