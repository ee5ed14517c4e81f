/*
 * Four load states; getEntries returns a Kotlin EnumEntries list built once from values() in
 * declaration order.
 */
package app.brinonex;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LoadState {
    NONE,
    EMPTY,
    ERROR,
    LOADING;
    
    private static final EnumEntries<LoadState> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<LoadState> getEntries() {
        return ENTRIES;
    }
}
