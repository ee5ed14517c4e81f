/*
 * Two share choices, WECHAT and NO_SHARE, with no data. getEntries returns a list built once from
 * values().
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ShareChannel {
    WECHAT,
    NO_SHARE;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ShareChannel() {
    }

    public static EnumEntries<ShareChannel> getEntries() {
        return $ENTRIES;
    }
}
