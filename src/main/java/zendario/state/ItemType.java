/*
 * Two item kinds with no data, a role item and an add item. getEntries returns the entry list
 * built at class load.
 */
package zendario.state;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ItemType {
    TYPE_ROLE,
    TYPE_ADD;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    ItemType() {
    }

    public static EnumEntries<ItemType> getEntries() {
        return $ENTRIES;
    }
}
