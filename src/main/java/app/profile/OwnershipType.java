/*
 * Two ownership kinds; getEntries returns a list built once from values() at class load.
 */
package app.profile;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum OwnershipType {
    TYPY_MINE,
    TYPY_OTHER;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OwnershipType> getEntries() {
        return $ENTRIES;
    }
}
