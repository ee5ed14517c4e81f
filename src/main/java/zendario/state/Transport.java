/*
 * Two transports, WS and Http, with no data. getEntries returns a list built once from values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Transport {
    WS,
    Http;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    Transport() {
    }

    public static EnumEntries<Transport> getEntries() {
        return $ENTRIES;
    }
}
